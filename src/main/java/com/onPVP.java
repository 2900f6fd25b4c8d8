/*
 * Blocks player-versus-player damage whenever either side is in passive mode and tells the
 * attacker why. Otherwise, when enabled, it starts a PvP cooldown for both fighters, which the
 * command checks before letting either toggle. Only direct player hits and arrows or tridents shot
 * by another player count as PvP. isPVP applies these rules, and returnAssailant uses the same
 * rules to resolve the responsible player.
 */
package com;

import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Trident;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.projectiles.ProjectileSource;

public class onPVP implements Listener {
	private Main plugin;
	FileConfiguration config;
	PassiveManager manager;

	public onPVP(Main plugin) {
		this.plugin = plugin;
		this.config = plugin.getConfig();
		this.manager = plugin.getManager();
	}

	/**
	 * HIGHEST runs after lower-priority handlers, so this cancellation holds against all but
	 * MONITOR listeners.
	 */
	@EventHandler(priority=EventPriority.HIGHEST)
	public void onAttack(EntityDamageByEntityEvent e) {
		if (!isPVP(e)) {
			return;
		}
		// The cast holds because isPVP already required the damaged entity to be a player.
		Player victim = (Player) e.getEntity();
		Player assailant = returnAssailant(e);
		if (manager.isPassive(victim) || manager.isPassive(assailant)) {
			e.setCancelled(true);
			// If both players are passive, only the attacking-passive message is sent.
			if (manager.isPassive(victim)) {
				alertAttackingPassive(assailant);
			} else if (manager.isPassive(assailant)) {
				alertAttackingWhilePassive(assailant);
			}
		} else if (plugin.getConfigBoolean("PVPCooldown")) {
			plugin.getManager().startPvpCooldown(victim);
			plugin.getManager().startPvpCooldown(returnAssailant(e));
		}
	}

	public boolean isPVP(EntityDamageByEntityEvent e) {
		if (e.getDamager().getType() == EntityType.PLAYER && e.getEntity().getType() == EntityType.PLAYER) {
			return true;
		} else if (e.getDamager().getType() == EntityType.ARROW && e.getEntity().getType() == EntityType.PLAYER) {
			Arrow arrow = (Arrow) e.getDamager();
			ProjectileSource source = arrow.getShooter();
			if (source instanceof Player) {
				Player player = (Player) source;
				// Hitting yourself with your own arrow is not PvP, and arrows from non-player
				// shooters fall through to false.
				if (player == e.getEntity()) {
					return false;
				}
				return true;
			}
		}

		else if (e.getDamager().getType() == EntityType.TRIDENT && e.getEntity().getType() == EntityType.PLAYER) {
			Trident trident = (Trident) e.getDamager();
			ProjectileSource source = trident.getShooter();
			if (source instanceof Player) {
				Player player = (Player) source;
				if (player == e.getEntity()) {
					return false;
				}

				return true;
			}
		}

		return false;
	}

	public void alertAttackingPassive(Player p) {
		p.sendMessage(plugin.color(plugin.getConfigMessage("AttackPassiveMessage")));
		p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_PLACE, 1, 1);
	}

	public void alertAttackingWhilePassive(Player p) {
		p.sendMessage(plugin.color(plugin.getConfigMessage("AttackWhilePassiveMessage")));
		p.playSound(p.getLocation(), Sound.BLOCK_ANVIL_PLACE, 1, 1);
	}

	public Player returnAssailant(EntityDamageByEntityEvent e) {
		// Re-checks isPVP so the shooter casts below run only for projectiles already known to
		// come from a player.
		if (!isPVP(e)) {
			return null;
		}
		if (e.getDamager().getType().equals(EntityType.PLAYER)) {
			return (Player) e.getDamager();
		} else if (e.getDamager().getType().equals(EntityType.ARROW)) {
			Arrow ar = (Arrow) e.getDamager();
			return (Player) ar.getShooter();
		} else if (e.getDamager().getType() == EntityType.TRIDENT && e.getEntity().getType() == EntityType.PLAYER) {
			Trident trident = (Trident) e.getDamager();
			return (Player) trident.getShooter();
		}
		return null;
	}

}
