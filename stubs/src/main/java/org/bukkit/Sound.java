// Stand-in for Bukkit's Sound: the sounds the plugin plays.
package org.bukkit;

public enum Sound {
	UI_BUTTON_CLICK, ENTITY_ZOMBIE_ATTACK_WOODEN_DOOR, ENTITY_FIREWORK_ROCKET_LARGE_BLAST, BLOCK_GLASS_BREAK,
	BLOCK_ANVIL_PLACE
}
