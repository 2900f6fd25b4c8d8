/*
 * On join, restores the stored passive flag into the manager's in-memory list, seeding new players
 * from the default. It can also remind passive players after a short delay.
 */
package com;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class onJoin implements Listener {
	private Main plugin;

	public onJoin(Main plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void join(PlayerJoinEvent e) {
		PassiveManager manager = this.plugin.getManager();
		Boolean isPassive = manager.loadPassiveState(e.getPlayer());
		// The contains check avoids duplicate entries, since passivePlayers is a list that may
		// already hold this UUID.
		if (isPassive && !manager.passivePlayers.contains(e.getPlayer().getUniqueId())) {
			manager.passivePlayers.add(e.getPlayer().getUniqueId());
		}
		if(isPassive && plugin.getConfigBoolean("RecievePassiveJoinMessage")) {
			sendDelayedMessage(e.getPlayer());
		}
		Main.log(e.getPlayer().getName() + "'s is passive: " + isPassive);
	}
	
	private void sendDelayedMessage(Player player) {
		// 60 ticks is about three seconds at 20 ticks per second.
		Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {
			@Override
			public void run() {
				player.sendMessage(plugin.color(plugin.getConfigMessage("JoinWhenPassiveMessage")));
			}
        }, 60L);
	}
}
