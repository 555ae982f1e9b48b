// Stand-in for the Vault plugin: registers the Permission service when enabled.
package net.milkbowl.vault;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

	@Override
	public void onEnable() { getServer().getServicesManager().register(Permission.class, new Permission(), this); }
}
