// Stand-in for Bukkit's BukkitScheduler: repeating tasks run by the server's tick clock.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private static class Task {
		Plugin plugin;
		Runnable runnable;
		long next;
		long period;
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private int lastId;
	private long currentTick;

	/**
	 * The plugin's enabled state is not checked, while Bukkit throws when a disabled plugin tries
	 * to schedule a task.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.runnable = runnable;
		task.next = currentTick + delay;
		task.period = period;
		tasks.put(++lastId, task);
		return lastId;
	}

	public void cancelTask(int id) { tasks.remove(id); }

	public void cancelTasks(Plugin plugin) {
		for (Iterator<Task> it = tasks.values().iterator(); it.hasNext();) {
			if (it.next().plugin == plugin) { it.remove(); }
		}
	}

	public long getCurrentTick() { return currentTick; }

	/** Moves the clock one tick on and runs the tasks that are due. */
	public void tick() {
		currentTick++;
		for (Map.Entry<Integer, Task> entry : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
			Task task = entry.getValue();
			if (task.next <= currentTick && tasks.containsKey(entry.getKey())) {
				task.next = currentTick + task.period;
				try {
					task.runnable.run();
				} catch (RuntimeException e) {
					System.out.print("Task of " + task.plugin.getName() + " failed: ");
					e.printStackTrace(System.out);
				}
			}
		}
	}
}
