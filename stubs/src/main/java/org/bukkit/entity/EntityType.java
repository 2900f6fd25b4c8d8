// Stand-in for Bukkit's EntityType: the kinds of entity the plugin tells apart.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, ARROW, TRIDENT
}
