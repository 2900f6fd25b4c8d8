package com;

/**
 * Messages used when their key is missing from config.yml; see Main.getConfigMessage.
 */
public enum DefaultMessages {
	JoinWhenPassiveMessage("&aYou are in passive mode."),
	CooldownFailureMessage("&cYou moved, so your passive mode stays as it was."),
	AttackPassiveMessage("&cThat player is in passive mode."),
	AttackWhilePassiveMessage("&cYou cannot attack while in passive mode.");

	private final String message;

	DefaultMessages(String message) {
		this.message = message;
	}

	/**
	 * The message text, which getString gives for this default.
	 */
	@Override
	public String toString() {
		return message;
	}
}
