/*
 * Makes passive mode follow Essentials AFK status, so going AFK turns it on and returning turns it
 * off. Without a cooldown, or with the bypass permission, the switch is immediate. Otherwise the
 * player is warned and the switch is delayed through transPlayers, where moving can cancel it.
 */
package com;

import net.ess3.api.events.AfkStatusChangeEvent;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class onAfk implements Listener {
	private Main plugin;
	private PassiveManager manager;
	private FileConfiguration config;

	public onAfk(Main plugin) {
		this.plugin = plugin;
		this.config = plugin.getConfig();
		this.manager = plugin.getManager();
	}

	@EventHandler
	public void onAfkEvent(AfkStatusChangeEvent e) {
		Player p = e.getAffected().getBase();
		if (!config.getBoolean("CooldownActive") || p.hasPermission("passivemode.cooldownbypass")) {
			// getValue is the new AFK status; nothing happens when the stored passive flag already
			// matches it.
			if (manager.loadPassiveState(p) == e.getValue()) {
				return;
			}
			manager.togglePassive(p);
		} else {
			Main.log(p.getName() + " has toggled passive mode.");
			// The warnings fire only in the two mismatched cases, so each warning is followed by a
			// scheduled switch below.
			if (e.getValue() == false) {
				if (manager.loadPassiveState(p)) {
					p.sendMessage(plugin.color(config.getString("CooldownExitMessage")));
					p.playSound(p.getLocation(), Sound.ENTITY_ZOMBIE_ATTACK_WOODEN_DOOR, 1, 1);
				}
			} else {
				if (!manager.loadPassiveState(p)) {
					p.sendMessage(plugin.color(config.getString("CooldownEnterMessage")));
					p.playSound(p.getLocation(), Sound.ENTITY_FIREWORK_ROCKET_LARGE_BLAST, 1, 1);
				}
			}

			if (manager.loadPassiveState(p) == e.getValue()) {
				return;
			}
			manager.transPlayers.add(p.getUniqueId());
			Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
				@Override
				public void run() {
					// This task is not stored in cooldownTasks, so this recheck is what lets
					// onMove's removal from transPlayers cancel the switch.
					if (manager.transitioningActive(p)) {
						manager.transPlayers.remove(p.getUniqueId());
						manager.setPassiveState(p, e.getValue());
					}
				}
			}, 20 * config.getLong("CooldownPassiveAfterAfkDelay"));
		}

	}
}
