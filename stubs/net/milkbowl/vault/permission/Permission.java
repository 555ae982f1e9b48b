// Stand-in for Vault's Permission service: asks the sender's own permissions.
package net.milkbowl.vault.permission;

import org.bukkit.command.CommandSender;

/**
 * Concrete here; Vault's Permission is abstract.
 */
public class Permission {

	public boolean has(CommandSender sender, String permission) { return sender.hasPermission(permission); }
}
