/*
 * Runs the plugin from the outside: start optionally rewrites config.yml in a temporary data
 * folder, then builds a Server there that reads plugin.yml from the test class path and enables
 * the plugin. console feeds it lines and returns what was printed, since players and the console
 * print each message they get with a "[name] " prefix and each hit prints whether it was
 * cancelled.
 */
package com;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of the plugin as the stand-in server loads it, driven by console lines.
 */
class PassiveModeTest {
	/**
	 * JUnit gives a fresh folder to each test, so saved state carries over only between two start
	 * calls within one test.
	 */
	@TempDir
	File root;
	private Server server;
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	@BeforeEach
	void captureOutput() {
		System.setOut(new PrintStream(output, true));
	}

	@AfterEach
	void restoreOutput() {
		System.setOut(stdout);
	}

	/**
	 * Must match the name in plugin.yml, as Server.load puts the data folder at plugins/ plus that
	 * name.
	 */
	private File dataFile(String name) {
		return new File(root, "plugins/PassiveMode/" + name);
	}

	/** Enables the plugin; settings ("Key: value", or a bare key to drop it) change the jar's config.yml first. */
	private void start(String... settings) throws Exception {
		if (settings.length > 0) {
			String config = new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
			for (String setting : settings) {
				// (?m) makes ^ and $ match at each line, and the key is the text before the first
				// colon: "CooldownTime: 1" rewrites the CooldownTime line, while "PVPCooldown"
				// leaves "PVPCooldownLength: ..." alone because the pattern needs a colon right
				// after the key. A key missing from the file changes nothing.
				config = config.replaceAll("(?m)^" + setting.split(":")[0] + ":.*$", setting.contains(":") ? setting : "");
			}
			// With no settings nothing is written here, so enabling meets an empty folder, as the
			// first test needs.
			dataFile("").mkdirs();
			Files.writeString(dataFile("config.yml").toPath(), config);
		}
		server = new Server(root);
		server.load(getClass().getClassLoader());
	}

	/** Runs the console lines and returns what they print. */
	private String console(String... lines) throws Exception {
		output.reset();
		for (String line : lines) {
			server.console(line);
		}
		return output.toString();
	}

	private List<String> hits(String output) {
		return output.lines().filter(line -> line.contains(" hit ")).toList();
	}

	@Test
	void enablingWritesConfigAndPassiveFileAndAnswersPassive() throws Exception {
		start();
		assertTrue(dataFile("config.yml").isFile() && dataFile("passive.yml").isFile());
		assertTrue(console("join Ann", "cmd Ann passive").contains("[Ann] §eEntering passive mode soon."));
	}

	@Test
	void bypassTogglesAtOnceAndSavesState() throws Exception {
		start();
		assertTrue(console("join Ann passivemode.cooldownbypass", "cmd Ann passive").contains("[Ann] §aYou are now in passive mode."));
		assertTrue(Files.readString(dataFile("passive.yml").toPath()).contains("PassiveState: true"));
		assertTrue(console("cmd Ann passive").contains("[Ann] §cYou are no longer in passive mode."));
		assertTrue(Files.readString(dataFile("passive.yml").toPath()).contains("PassiveState: false"));
	}

	@Test
	void cooldownTogglesAfterDelayAndRefusesSecondCommand() throws Exception {
		start("CooldownTime: 1");
		// The second command arrives while the first change is still pending, so it is refused.
		String out = console("join Ann", "cmd Ann passive", "cmd Ann passive");
		assertTrue(out.contains("[Ann] §cYour passive mode is already changing."));
		assertFalse(out.contains("now in passive mode"));
		// wait 25 runs the scheduler 25 times after a 50 ms sleep each, about 1.25 seconds, which
		// the test expects to outlast CooldownTime 1.
		assertTrue(console("wait 25").contains("[Ann] §aYou are now in passive mode."));
	}

	@Test
	void movingCancelsCooldownButLookingDoesNot() throws Exception {
		start("CooldownTime: 1");
		// Ann starts at 0,0,0, so the move to 0,0,0 changes no coordinate, like only turning the
		// head, and the change still completes.
		assertTrue(console("join Ann", "cmd Ann passive", "move Ann 0 0 0", "wait 25").contains("now in passive mode"));
		String out = console("cmd Ann passive", "move Ann 1 0 0", "wait 25");
		assertTrue(out.contains("[Ann] §cYou moved, so your passive mode stays as it was."));
		assertFalse(out.contains("no longer in passive mode"));
	}

	@Test
	void requiresPermissionRefusesPlayersWithoutIt() throws Exception {
		start("RequiresPermission: true");
		assertTrue(console("join Ann", "cmd Ann passive").contains("[Ann] §4§lError: §cYou do not have permission"));
		assertTrue(console("join Bob passivemode.passive", "cmd Bob passive").contains("Entering passive mode soon"));
	}

	@Test
	void pvpHitBlocksPassiveUntilCooldownEnds() throws Exception {
		start("CooldownActive: false", "PVPCooldownLength: 1");
		// Neither is passive, so the hit lands and then keeps both fighters from /passive until
		// the fight cooldown ends.
		String out = console("join Ann", "join Bob", "hit Ann Bob", "cmd Ann passive", "cmd Bob passive");
		assertEquals(List.of("Ann hit Bob: damaged"), hits(out));
		assertTrue(out.contains("[Ann] §cYou fought too recently") && out.contains("[Bob] §cYou fought too recently"));
		assertTrue(console("wait 25", "cmd Ann passive").contains("[Ann] §aYou are now in passive mode."));
	}

	@Test
	void reloadNeedsPermissionAndAppliesChangedConfig() throws Exception {
		start();
		// Changed on disk after enabling, so only a reload can apply it; Ann's instant toggle
		// below shows it was read.
		Files.writeString(dataFile("config.yml").toPath(),
				Files.readString(dataFile("config.yml").toPath()).replace("CooldownActive: true", "CooldownActive: false"));
		// The console holds every permission, so its reload works, while a bare /passive from the
		// console is refused.
		String out = console("join Ann", "cmd Ann passive reload", "console passive reload", "cmd Ann passive");
		assertTrue(out.contains("[Ann] §4§lError: §cYou do not have permission"));
		assertTrue(out.contains("[CONSOLE] §3§lSuccessfully reloaded config!"));
		assertFalse(out.contains("must be used by a player"));
		assertTrue(out.contains("[Ann] §aYou are now in passive mode."));
		assertTrue(console("console passive").contains("[CONSOLE] §4§lError: §cThis command must be used by a player."));
	}

	@Test
	void tabCompletesReloadForThoseAllowed() throws Exception {
		start();
		String out = console("join Ann passivemode.reload", "join Bob", "tab Ann passive re", "tab Ann passive x", "tab Bob passive");
		assertEquals(List.of("[Ann] tab [reload]", "[Ann] tab []", "[Bob] tab []"), out.lines().filter(line -> line.contains(" tab ")).toList());
	}

	@Test
	void passivePlayersNeitherTakeNorDealPvpDamage() throws Exception {
		start("CooldownActive: false");
		// Projectiles count as hits by their shooter, so a passive shooter or a passive target
		// cancels them; Ann shooting herself is still damaged.
		String out = console("join Ann", "join Bob", "cmd Ann passive", "hit Bob Ann", "hit Ann Bob arrow", "hit Bob Ann trident",
				"hit Ann Ann arrow");
		assertEquals(List.of("Bob hit Ann: cancelled", "Ann hit Bob: cancelled", "Bob hit Ann: cancelled", "Ann hit Ann: damaged"),
				hits(out));
		assertTrue(out.contains("[Bob] §cThat player is in passive mode."));
		assertTrue(out.contains("[Ann] §cYou cannot attack while in passive mode."));
	}

	@Test
	void joinRestoresStoredStateAndNewPlayersGetDefault() throws Exception {
		start("CooldownActive: false", "PassiveByDefault: true");
		// Ann, passive by default, toggles off; "stop" disables the plugin, and the second server
		// reads the same folder.
		console("join Ann", "cmd Ann passive", "stop");
		start("CooldownActive: false", "PassiveByDefault: true");
		// Output is read only after 61 ticks, so a join message sent later still counts; Bob, new,
		// gets the default and Ann her stored state.
		String out = console("join Ann", "join Bob", "hit Ann Bob", "wait 61");
		assertEquals(List.of("Ann hit Bob: cancelled"), hits(out));
		assertTrue(out.contains("[Bob] §aYou are in passive mode."));
		assertFalse(out.contains("[Ann] §aYou are in passive mode."));
	}

	@Test
	void enablingRestoresStateOfPlayersOnline() throws Exception {
		start("CooldownActive: false");
		// The reload line re-enables the plugin with Ann online and no new join, and she stays
		// passive.
		assertTrue(console("join Ann", "join Bob", "cmd Ann passive", "reload", "hit Bob Ann").contains("Bob hit Ann: cancelled"));
	}

	@Test
	void goingAfkMakesPassiveAndComingBackEndsIt() throws Exception {
		start("CooldownActive: false");
		assertTrue(console("join Ann", "afk Ann true").contains("[Ann] §aYou are now in passive mode."));
		assertTrue(console("afk Ann false").contains("[Ann] §cYou are no longer in passive mode."));
	}

	@Test
	void goingAfkWithCooldownMakesPassiveAfterDelayAndLeavesNothingPending() throws Exception {
		start("CooldownPassiveAfterAfkDelay: 1");
		assertTrue(console("join Ann", "afk Ann true").contains("[Ann] §eEntering passive mode soon."));
		assertTrue(console("wait 25").contains("[Ann] §aYou are now in passive mode."));
		// Ann is already passive, so going AFK again must leave no change pending, or /passive
		// would answer "already changing".
		String out = console("afk Ann true", "cmd Ann passive");
		assertTrue(out.contains("[Ann] §eLeaving passive mode soon."));
		assertFalse(out.contains("already changing"));
	}

	@Test
	void missingKeysFallBackToDefaultMessageAndFalse() throws Exception {
		// AttackPassiveMessage then comes from DefaultMessages, and the missing PVPCooldown reads
		// as false, so Ann's hit on Bob leaves her free to go passive.
		start("CooldownActive: false", "AttackPassiveMessage", "PVPCooldown");
		String out = console("join Ann", "join Bob", "hit Ann Bob", "cmd Ann passive", "hit Bob Ann");
		assertTrue(out.contains("[Ann] §aYou are now in passive mode."));
		assertTrue(out.contains("[Bob] §cThat player is in passive mode."));
	}
}
