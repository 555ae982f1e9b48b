// Stand-in for Residence's TransactionManager: residences put up for sale and bought.
package com.bekvon.bukkit.residence.economy;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;

import org.bukkit.entity.Player;

public class TransactionManager {

	public boolean isForSale(String name) {
		ClaimedResidence res = Residence.getResidenceManager().getByName(name);
		return res != null && res.saleAmount != null;
	}

	public int getSaleAmount(String name) { return isForSale(name) ? Residence.getResidenceManager().getByName(name).saleAmount : 0; }

	/** Its owner or a resadmin, not while it is for rent. */
	public void putForSale(String name, Player player, int amount, boolean resadmin) {
		ClaimedResidence res = Residence.getResidenceManager().getByName(name);
		if (res == null) {
			player.sendMessage("No residence " + name + ".");
		} else if (!resadmin && !res.getOwner().equalsIgnoreCase(player.getName())) {
			player.sendMessage("You are not the owner of " + name + ".");
		} else if (Residence.getRentManager().isForRent(name)) {
			player.sendMessage(name + " is for rent, it cannot be sold.");
		} else {
			res.saleAmount = amount;
		}
	}

	/** Anyone but the owner buys it and becomes its owner. */
	public void buyPlot(String name, Player player, boolean resadmin) {
		ClaimedResidence res = Residence.getResidenceManager().getByName(name);
		if (res == null || res.saleAmount == null) {
			player.sendMessage(name + " is not for sale.");
		} else if (res.getOwner().equalsIgnoreCase(player.getName())) {
			player.sendMessage("You already own " + name + ".");
		} else {
			res.owner = player.getName();
			res.saleAmount = null;
			player.sendMessage("You bought " + name + ".");
		}
	}

	public void removeFromSale(Player player, String name, boolean resadmin) {
		ClaimedResidence res = Residence.getResidenceManager().getByName(name);
		if (res != null && (resadmin || res.getOwner().equalsIgnoreCase(player.getName()))) { res.saleAmount = null; }
	}
}
