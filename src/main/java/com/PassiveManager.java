/*
 * Holds runtime passive-mode state and persists each player's flag in passive.yml, keyed by UUID
 * string with a PassiveState boolean. passivePlayers is the live list that combat checks, while
 * loadPassiveState reads the stored flag. togglePassive therefore decides from the file, and
 * savePassiveState writes list membership back to keep the two aligned. Delayed switches put a
 * player in transPlayers and schedule a task through enterCooldown; removeFromCooldown clears
 * both.
 */
package com;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class PassiveManager {
	private Main plugin;

	public PassiveManager(Main plugin) {
		this.plugin = plugin;
	}

	ArrayList<UUID> passivePlayers = new ArrayList<UUID>();
	ArrayList<UUID> transPlayers = new ArrayList<UUID>();
	ArrayList<Block> playerplacedlava = new ArrayList<Block>();
	/**
	 * Absolute end time in epoch milliseconds per player, written by startPvpCooldown.
	 */
	HashMap<UUID, Long> pvpCooldownEnds = new HashMap<UUID, Long>();
	/**
	 * Pending delayed-toggle tasks, kept so removeFromCooldown can cancel them.
	 */
	public HashMap<UUID, BukkitTask> cooldownTasks = new HashMap<UUID, BukkitTask>();

	/**
	 * Writes the whole passive.yml to disk on each call; save failures are printed and otherwise
	 * ignored.
	 */
	public void savePassiveState(Player p) {
		FileConfiguration config = plugin.getPluginConfig();
		if (!config.contains(p.getUniqueId().toString())) {
			config.createSection(p.getUniqueId().toString());
		}
		Boolean ispassive = passivePlayers.contains(p.getUniqueId());
		System.out.println(plugin.color("&4" + p.getName() + " changed their passive state to: " + ispassive));
		config.getConfigurationSection(p.getUniqueId().toString()).set("PassiveState", ispassive);
		try {
			config.save(plugin.getPluginFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * refreshPlayerData runs first so the section exists, which keeps getConfigurationSection from
	 * returning null for a first-time player.
	 */
	public boolean loadPassiveState(Player p) {
		FileConfiguration config = plugin.getPluginConfig();
		refreshPlayerData(p);
		return config.getConfigurationSection(p.getUniqueId().toString()).getBoolean("PassiveState");
	}

	public void refreshPlayerData(Player p) {
		if (!this.plugin.getPluginConfig().contains(p.getUniqueId().toString())) {
			this.plugin.getPluginConfig().createSection(p.getUniqueId().toString());
			// New players are seeded from PassiveByDefault in memory only; the file is written the
			// next time savePassiveState runs.
			this.plugin.getPluginConfig().getConfigurationSection(p.getUniqueId().toString()).set("PassiveState",
					plugin.getConfigBoolean("PassiveByDefault"));
		}
	}

	/**
	 * Flips relative to the stored flag rather than the in-memory list, then saves the resulting
	 * list membership.
	 */
	public void togglePassive(Player p) {
		if (this.loadPassiveState(p)) {
			p.sendMessage(plugin.color(plugin.getConfig().getString("PassiveLeaveMessage")));
			passivePlayers.remove(p.getUniqueId());
		} else {
			p.sendMessage(plugin.color(plugin.getConfig().getString("PassiveEnterMessage")));
			passivePlayers.add(p.getUniqueId());
		}
		savePassiveState(p);
		p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
	}

	public void setPassiveState(Player p, Boolean state) {
		if (!state) {
			p.sendMessage(plugin.color(plugin.getConfig().getString("PassiveLeaveMessage")));
			passivePlayers.remove(p.getUniqueId());
		} else {
			p.sendMessage(plugin.color(plugin.getConfig().getString("PassiveEnterMessage")));
			passivePlayers.add(p.getUniqueId());
		}
		savePassiveState(p);
		p.playSound(p.getLocation(), Sound.UI_BUTTON_CLICK, 1, 1);
	}

	public boolean transitioningActive(Player p) {
		if (transPlayers.contains(p.getUniqueId())) {
			return true;
		}
		return false;
	}

	public boolean isPassive(Player p) {
		return this.passivePlayers.contains(p.getUniqueId());
	}

	public boolean isPassive(UUID id) {
		return this.passivePlayers.contains(id);
	}

	public void startPvpCooldown(Player p) {
		if (pvpCooldownEnds.containsKey(p.getUniqueId())) {
			pvpCooldownEnds.remove(p.getUniqueId());
		}
		// PVPCooldownLength is in seconds: a value of 10 sets the end to now plus 10000 ms.
		this.pvpCooldownEnds.put(p.getUniqueId(),
				System.currentTimeMillis() + plugin.getConfig().getInt("PVPCooldownLength") * 1000);
	}

	public boolean isCooldownExpired(Player p) {
		if (this.pvpCooldownEnds.get(p.getUniqueId()) != null) {
			if (System.currentTimeMillis() < this.pvpCooldownEnds.get(p.getUniqueId())) {
				return false;
			}
		}
		// Having no recorded end, or a current time at or past the end, counts as expired.
		return true;
	}

	public void enterCooldown(Player p) {
		// Callers must add the player to transPlayers first, otherwise nothing is scheduled.
		if (!transitioningActive(p)) {
			return;
		}
		// The delay is in ticks at 20 per second, so a CooldownTime of 5 waits 100 ticks before
		// toggling.
		BukkitTask task = Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

			@Override
			public void run() {
				transPlayers.remove(p.getUniqueId());
				togglePassive(p);
			}

		}, 20 * plugin.getConfig().getLong("CooldownTime"));
		cooldownTasks.put(p.getUniqueId(), task);
	}

	public void removeFromCooldown(Player player) {
		transPlayers.remove(player.getUniqueId());
		pvpCooldownEnds.remove(player.getUniqueId());
		if (cooldownTasks.containsKey(player.getUniqueId())) {
			cooldownTasks.get(player.getUniqueId()).cancel();
		}
	}
}
