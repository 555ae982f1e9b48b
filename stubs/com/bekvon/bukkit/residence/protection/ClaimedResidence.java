// Stand-in for Residence's ClaimedResidence: a named cuboid with an owner, and the rent listing,
// lease and sale that Residence's managers keep on it.
package com.bekvon.bukkit.residence.protection;

import org.bukkit.Location;

public class ClaimedResidence {

	private final String name;
	private final Location low, high;
	public String owner;
	/** Rent listing: terms, valid while forRent. */
	public boolean forRent, repeatable;
	public int cost, days;
	/** Lease: renter is null when not rented; it ends at tick leaseEnd. */
	public String renter;
	public boolean autoRepeat;
	public long leaseEnd;
	/** Asking price, null when not for sale. */
	public Integer saleAmount;

	public ClaimedResidence(String name, String owner, Location a, Location b) {
		this.name = name;
		this.owner = owner;
		low = new Location(a.getWorld(), Math.min(a.getBlockX(), b.getBlockX()), Math.min(a.getBlockY(), b.getBlockY()), Math.min(a.getBlockZ(), b.getBlockZ()));
		high = new Location(a.getWorld(), Math.max(a.getBlockX(), b.getBlockX()), Math.max(a.getBlockY(), b.getBlockY()), Math.max(a.getBlockZ(), b.getBlockZ()));
	}

	public String getName() { return name; }
	public String getOwner() { return owner; }

	public boolean containsLoc(Location loc) {
		return loc.getWorld() == low.getWorld()
			&& loc.getBlockX() >= low.getBlockX() && loc.getBlockX() <= high.getBlockX()
			&& loc.getBlockY() >= low.getBlockY() && loc.getBlockY() <= high.getBlockY()
			&& loc.getBlockZ() >= low.getBlockZ() && loc.getBlockZ() <= high.getBlockZ();
	}
}
