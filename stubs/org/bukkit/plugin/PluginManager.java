// Stand-in for Bukkit's PluginManager: the plugins, their enabling and the events sent to them.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Server server;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final List<Object[]> listeners = new ArrayList<Object[]>();

	public PluginManager(Server server) { this.server = server; }

	public void addPlugin(JavaPlugin plugin) { plugins.put(plugin.getName(), plugin); }

	public List<JavaPlugin> getPlugins() { return new ArrayList<JavaPlugin>(plugins.values()); }

	public Plugin getPlugin(String name) { return plugins.get(name); }

	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(new Object[] { plugin, listener }); }

	public void enablePlugin(Plugin plugin) {
		try {
			((JavaPlugin) plugin).setEnabled(true);
		} catch (RuntimeException e) {
			e.printStackTrace(System.out);
		}
	}

	/** Disables the plugin and drops its listeners and tasks. */
	public void disablePlugin(Plugin plugin) {
		try {
			((JavaPlugin) plugin).setEnabled(false);
		} catch (RuntimeException e) {
			e.printStackTrace(System.out);
		}
		for (Iterator<Object[]> it = listeners.iterator(); it.hasNext();) {
			if (it.next()[0] == plugin) { it.remove(); }
		}
		// Services that the plugin registered stay in the ServicesManager here, while Bukkit also
		// unregisters them on disable.
		server.getScheduler().cancelTasks(plugin);
	}

	/** Calls every registered @EventHandler method that takes this kind of event. */
	public void callEvent(Object event) {
		for (Object[] entry : new ArrayList<Object[]>(listeners)) {
			// Only public handler methods are found, and they run in the order they were
			// registered; Bukkit also finds non-public ones and orders them by priority.
			for (Method method : entry[1].getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(entry[1], event);
					} catch (InvocationTargetException e) {
						System.out.print("Could not pass " + event.getClass().getSimpleName() + " to " + ((Plugin) entry[0]).getName() + ": ");
						e.getCause().printStackTrace(System.out);
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}
}
