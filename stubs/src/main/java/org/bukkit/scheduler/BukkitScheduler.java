// Stand-in for Bukkit's scheduler: runs tasks on the server's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<BukkitTask> tasks = new ArrayList<>();
	private long tick;

	public BukkitTask runTaskLater(JavaPlugin plugin, Runnable runnable, long delay) {
		BukkitTask task = new BukkitTask(runnable, tick + delay);
		tasks.add(task);
		return task;
	}

	/** One tick passes: the tasks due run, unless cancelled. */
	public void tick() {
		tick++;
		List<BukkitTask> due = tasks.stream().filter(task -> task.dueTick <= tick).toList();
		tasks.removeAll(due);
		due.stream().filter(task -> !task.cancelled).forEach(task -> task.runnable.run());
	}

	public void cancelTasks() {
		tasks.clear();
	}
}
