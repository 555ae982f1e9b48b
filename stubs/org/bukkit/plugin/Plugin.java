// Stand-in for Bukkit's Plugin: what the plugin manager, scheduler and services know a plugin by.
package org.bukkit.plugin;

public interface Plugin {

	String getName();
}
