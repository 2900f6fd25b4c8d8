// Stand-in for Bukkit's BukkitTask: a task waiting for its tick.
package org.bukkit.scheduler;

public class BukkitTask {
	final Runnable runnable;
	final long dueTick;
	boolean cancelled;

	BukkitTask(Runnable runnable, long dueTick) {
		this.runnable = runnable;
		this.dueTick = dueTick;
	}

	public void cancel() {
		cancelled = true;
	}
}
