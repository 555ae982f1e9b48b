// Stand-in for Bukkit's Material: the block types the plugin uses.
package org.bukkit;

/**
 * Only four types exist here, unlike Bukkit's full list.
 */
public enum Material { AIR, SIGN_POST, WALL_SIGN, SIGN }
