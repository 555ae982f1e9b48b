// Stand-in for Residence's RentManager: rent listings and leases. A lease lasts days x 24000 ticks;
// then it renews when the listing is repeatable and the renter chose auto-repeat, else it ends
// silently.
package com.bekvon.bukkit.residence.economy.rent;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.event.ResidenceRentEvent;
import com.bekvon.bukkit.residence.event.ResidenceRentEvent.RentEventType;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;

import org.bukkit.entity.Player;

public class RentManager {

	/** The residence, with a lease that has run out renewed or ended first. */
	private ClaimedResidence get(String name) {
		ClaimedResidence res = Residence.getResidenceManager().getByName(name);
		long now = Residence.currentTick();
		if (res != null && res.renter != null && now >= res.leaseEnd) {
			if (res.repeatable && res.autoRepeat && res.days > 0) {
				while (now >= res.leaseEnd) { res.leaseEnd += res.days * 24000L; }
			} else {
				res.renter = null;
			}
		}
		return res;
	}

	public boolean isForRent(String name) {
		ClaimedResidence res = get(name);
		return res != null && res.forRent;
	}

	public boolean isRented(String name) {
		ClaimedResidence res = get(name);
		return res != null && res.renter != null;
	}

	public int getCostOfRent(String name) { return isForRent(name) ? get(name).cost : 0; }
	public int getRentDays(String name) { return isForRent(name) ? get(name).days : 0; }
	public boolean getRentableRepeatable(String name) { return isForRent(name) && get(name).repeatable; }
	public boolean getRentedAutoRepeats(String name) { return isRented(name) && get(name).autoRepeat; }
	public String getRentingPlayer(String name) { return isRented(name) ? get(name).renter : null; }

	/** Lists the residence, or lists it again with these terms: its owner or a resadmin, not while it is for sale. */
	public void setForRent(Player player, String name, int cost, int days, boolean repeatable, boolean resadmin) {
		ClaimedResidence res = get(name);
		if (res == null) {
			player.sendMessage("No residence " + name + ".");
		} else if (!resadmin && !res.getOwner().equalsIgnoreCase(player.getName())) {
			player.sendMessage("You are not the owner of " + name + ".");
		} else if (res.saleAmount != null) {
			player.sendMessage(name + " is for sale, it cannot be rented.");
		} else {
			res.forRent = true;
			res.cost = cost;
			res.days = days;
			res.repeatable = repeatable;
			Residence.fire(new ResidenceRentEvent(res, RentEventType.RENTABLE));
		}
	}

	public void rent(Player player, String name, boolean autoRepeat, boolean resadmin) {
		ClaimedResidence res = get(name);
		if (res == null || !res.forRent) {
			player.sendMessage(name + " is not for rent.");
		} else if (res.renter != null) {
			player.sendMessage(name + " is already rented.");
		} else if (res.getOwner().equalsIgnoreCase(player.getName())) {
			player.sendMessage("You cannot rent your own residence.");
		} else {
			res.renter = player.getName();
			res.autoRepeat = autoRepeat;
			res.leaseEnd = Residence.currentTick() + res.days * 24000L;
			player.sendMessage("You rented " + name + " for " + res.days + " days.");
		}
	}

	/** The renter or a resadmin ends the lease; the listing stays. */
	public void unrent(Player player, String name, boolean resadmin) {
		ClaimedResidence res = get(name);
		if (res == null || res.renter == null) {
			player.sendMessage(name + " is not rented.");
		} else if (!resadmin && !res.renter.equalsIgnoreCase(player.getName())) {
			player.sendMessage("You are not renting " + name + ".");
		} else {
			endLease(res);
		}
	}

	public void removeFromRent(String name) {
		ClaimedResidence res = get(name);
		if (res != null && res.renter != null) { endLease(res); }
	}

	/** Ends any lease and withdraws the listing. */
	public void removeRentable(String name) {
		ClaimedResidence res = get(name);
		if (res != null && res.forRent) {
			res.renter = null;
			res.forRent = false;
			Residence.fire(new ResidenceRentEvent(res, RentEventType.UNRENTABLE));
		}
	}

	private void endLease(ClaimedResidence res) {
		res.renter = null;
		Residence.fire(new ResidenceRentEvent(res, RentEventType.UNRENT));
	}
}
