/*
 * Handles /passive. It checks the reload subcommand first, then permission, player sender, PvP
 * cooldown and pending switch, and finally toggles either instantly or with a delay through the
 * manager. Every failed check sends a message and still returns true, so the server never prints
 * command usage.
 */
package com;

import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class passiveCommand implements CommandExecutor {
	private Main plugin;
	FileConfiguration config;
	PassiveManager manager;

	public passiveCommand(Main plugin) {
		this.plugin = plugin;
		this.manager = this.plugin.getManager();
		this.config = this.plugin.getConfig();
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Checked before RequiresPermission and the player check so the console can reload; reload
		// has its own permission.
		if (args.length > 0 && args[0].toLowerCase().equals("reload")) {
			attemptReloadCommand(sender);
			return true;
		}

		if (this.plugin.getConfig().getBoolean("RequiresPermission")) {
			if (!sender.hasPermission("passivemode.passive")) {
				plugin.errorMessage("You do not have permission to use this command!", sender);
				return true;
			}
		}

		// Only the reload subcommand is available to non-player senders
		if (!(sender instanceof Player)) {
			plugin.errorMessage("This command must be used by a player.", sender);
			return true;
		}

		Player p = (Player) sender;

		if (config.getBoolean("PVPCooldown")) {
			if (!plugin.getManager().isCooldownExpired(p)) {
				p.sendMessage(plugin.color(config.getString("PVPCooldownMessage")));
				return true;
			}
		}

		// A player already waiting on a switch cannot queue another.
		if (manager.transitioningActive(p)) {
			p.sendMessage(plugin.color(config.getString("CooldownSpamMessage")));
			return true;
		}

		if (!config.getBoolean("CooldownActive") || p.hasPermission("passivemode.cooldownbypass")) {
			manager.togglePassive(p);
		} else {
			attemptCooldown(p);
		}
		return true;

	}

	public boolean attemptReloadCommand(CommandSender sender) {
		if (sender.hasPermission("passivemode.reload")) {
			sender.sendMessage(plugin.color("&3&lReloading PassiveMode config..."));
			// Only config.yml is re-read; passive.yml and listener registration stay as they were
			// loaded at enable.
			plugin.registerConfig();
			sender.sendMessage(plugin.color("&3&lSuccessfully reloaded config!"));
		} else {
			plugin.errorMessage("You do not have permission to use this command!", sender);
		}
		return true;
	}

	public void attemptCooldown(Player p) {
		Main.log(p.getName() + " has toggled passive mode.");
		// Added before enterCooldown because that method schedules nothing for players outside
		// transPlayers.
		manager.transPlayers.add(p.getUniqueId());
		// The message describes the coming switch: a player who is currently passive is about to
		// leave passive mode.
		if (manager.passivePlayers.contains(p.getUniqueId())) {
			p.sendMessage(plugin.color(config.getString("CooldownExitMessage")));
			p.playSound(p.getLocation(), Sound.ENTITY_ZOMBIE_ATTACK_WOODEN_DOOR, 1, 1);
		} else {
			p.sendMessage(plugin.color(config.getString("CooldownEnterMessage")));
			p.playSound(p.getLocation(), Sound.ENTITY_FIREWORK_ROCKET_LARGE_BLAST, 1, 1);
		}
		plugin.getManager().enterCooldown(p);
	}
}
