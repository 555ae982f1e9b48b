// Stand-in for Bukkit's Player: a name, the permissions granted to it, and its chat printed.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final Set<String> permissions = new HashSet<String>();

	public Player(String name) { this.name = name; }

	public String getName() { return name; }
	public void sendMessage(String message) { System.out.println("[" + name + "] " + ChatColor.stripColor(message)); }
	/**
	 * Only added ones count; Bukkit also honours ops.
	 */
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	public void addPermission(String permission) { permissions.add(permission); }
}
