// Stand-in for Bukkit's Location: a block position in a world.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

public class Location {

	private final World world;
	private final int x, y, z;

	/**
	 * Coordinates are ints here; Bukkit's Location stores doubles plus yaw and pitch.
	 */
	public Location(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public int getBlockX() { return x; }
	public int getBlockY() { return y; }
	public int getBlockZ() { return z; }
	public Block getBlock() { return world.getBlockAt(x, y, z); }

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Location)) { return false; }
		Location l = (Location) o;
		return l.world == world && l.x == x && l.y == y && l.z == z;
	}

	@Override
	public int hashCode() { return Objects.hash(world.getName(), x, y, z); }
}
