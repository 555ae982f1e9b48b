// Stand-in for the Residence plugin: named land claims with rent, lease and sale state (see
// ClaimedResidence), its managers, its events, and its console commands "res create|delete|unrent|
// unrentable". No money moves.
package com.bekvon.bukkit.residence;

import com.bekvon.bukkit.residence.economy.TransactionManager;
import com.bekvon.bukkit.residence.economy.rent.RentManager;
import com.bekvon.bukkit.residence.protection.ResidenceManager;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class Residence extends JavaPlugin {

	private static Residence instance;
	private static ResidenceManager residenceManager;
	private static RentManager rentManager;
	private static TransactionManager transactionManager;

	@Override
	public void onEnable() {
		instance = this;
		residenceManager = new ResidenceManager();
		rentManager = new RentManager();
		transactionManager = new TransactionManager();
	}

	public static ResidenceManager getResidenceManager() { return residenceManager; }
	public static RentManager getRentManager() { return rentManager; }
	public static TransactionManager getTransactionManager() { return transactionManager; }

	/** Sends one of Residence's events to the server's listeners. */
	public static void fire(Object event) { instance.getServer().getPluginManager().callEvent(event); }

	public static long currentTick() { return instance.getServer().getCurrentTick(); }

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// Here create takes an owner and two corners; Residence's own create command uses the
		// player's selection.
		if (args.length == 9 && args[0].equals("create")) {
			World world = getServer().getWorld("world");
			int[] c = new int[6];
			for (int i = 0; i < 6; i++) { c[i] = Integer.parseInt(args[i + 3]); }
			residenceManager.addResidence(args[1], args[2], new Location(world, c[0], c[1], c[2]), new Location(world, c[3], c[4], c[5]));
		} else if (args.length == 2 && args[0].equals("delete")) {
			residenceManager.removeResidence(args[1]);
		} else if (args.length == 2 && args[0].equals("unrent")) {
			rentManager.removeFromRent(args[1]);
		} else if (args.length == 2 && args[0].equals("unrentable")) {
			rentManager.removeRentable(args[1]);
		} else {
			return false;
		}
		return true;
	}
}
