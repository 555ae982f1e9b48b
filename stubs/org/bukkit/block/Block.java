// Stand-in for Bukkit's Block: a type and, while it is a sign, four lines of text.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	String[] lines = { "", "", "", "" };

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getZ() { return z; }
	public Location getLocation() { return new Location(world, x, y, z); }
	public Material getType() { return type; }

	/** A new type is a new block: a sign set here starts blank. */
	public void setType(Material type) {
		this.type = type;
		lines = new String[] { "", "", "", "" };
	}

	/** A Sign with a snapshot of the lines on a sign post or wall sign; a plain BlockState else. */
	public BlockState getState() {
		return type == Material.SIGN_POST || type == Material.WALL_SIGN ? new Sign(this, lines) : new BlockState();
	}

	public boolean breakNaturally() {
		// Drops no items, unlike Bukkit, and returns true even for air.
		setType(Material.AIR);
		return true;
	}
}
