// Stand-in for Essentials' AfkStatusChangeEvent: a player goes AFK (value true) or comes back (false).
package net.ess3.api.events;

import org.bukkit.entity.Player;

public class AfkStatusChangeEvent {
	private final User affected;
	private final boolean value;

	public AfkStatusChangeEvent(Player player, boolean value) {
		this.affected = new User(player);
		this.value = value;
	}

	public User getAffected() {
		return affected;
	}

	public boolean getValue() {
		return value;
	}

	/** Stand-in for an Essentials user: the player behind it. */
	public static class User {
		private final Player base;

		User(Player base) {
			this.base = base;
		}

		public Player getBase() {
			return base;
		}
	}
}
