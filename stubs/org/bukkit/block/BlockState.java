// Stand-in for Bukkit's BlockState: a snapshot of a block; signs get a Sign.
package org.bukkit.block;

public class BlockState {
}
