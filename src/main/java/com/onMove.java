/*
 * Cancels a pending passive-mode switch when a player in transPlayers moves, then plays a sound
 * and sends the failure message. Players who are not transitioning are ignored.
 */
package com;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class onMove implements Listener {
	private Main plugin;

	public onMove(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onMoveEvent(PlayerMoveEvent e) {
		Player player = e.getPlayer();
		if (plugin.getConfigBoolean("CanMoveDuringCooldown")) {
			return;
		} else if (plugin.getManager().transPlayers.contains(player.getUniqueId())) {
			// With looking allowed, head rotation alone, meaning a position change within 0.05
			// blocks on every axis, keeps the cooldown running.
			if (plugin.getConfigBoolean("CanLookDuringCooldown")) {
				if (!isMoving(e.getFrom(), e.getTo())) {
					return;
				}
			}
			this.plugin.getManager().removeFromCooldown(e.getPlayer());
			player.playSound(player.getLocation(), Sound.BLOCK_GLASS_BREAK, 1, 1);
			player.sendMessage(this.plugin.color(plugin.getConfigMessage("CooldownFailureMessage")));
		} else {
			return;
		}
	}

	/**
	 * Each axis is compared separately against 0.05: moving from x 10.00 to 10.03 is not moving,
	 * while moving to 10.06 is.
	 */
	public boolean isMoving(Location from, Location to) {

		if (Math.abs(from.getX() - to.getX()) > 0.05 || Math.abs(from.getY() - to.getY()) > 0.05
				|| Math.abs(from.getZ() - to.getZ()) > 0.05) {
			Main.log("Player is moving.");
			return true;
		}
		Main.log("Player is not moving.");
		return false;
	}
}
