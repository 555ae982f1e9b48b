// Stand-in for Bukkit's Sign block state: setLine changes the snapshot, update writes it back.
package org.bukkit.block;

public class Sign extends BlockState {

	private final Block block;
	private final String[] lines;

	Sign(Block block, String[] lines) {
		this.block = block;
		this.lines = lines.clone();
	}

	public String getLine(int index) { return lines[index]; }
	public void setLine(int index, String line) { lines[index] = line; }

	/** Fails when the block is no longer a sign. */
	public boolean update() {
		if (!(block.getState() instanceof Sign)) { return false; }
		block.lines = lines.clone();
		return true;
	}
}
