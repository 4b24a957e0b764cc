/*
 * Drives the plugin end to end through the stub Server, which loads the plugin named in plugin.yml
 * from the test classpath into a fresh temporary plugins folder for each test. Typed lines go
 * through server.chat as if sent in game, and replies are read back from the OnlinePlayer message
 * list with colour codes already stripped. Calling start() again inside a test builds a second
 * server over the same folder, so only what the plugin saved to config.yml carries over.
 */
package me.galmelix.Blockedcmds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.bukkit.Server;
import org.bukkit.Server.OnlinePlayer;
import org.bukkit.command.CommandSender;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	private static final String PREFIX = "[Blockedcmds] >> ";
	private static final String BLOCKED = PREFIX + "This command is blocked.";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Permissions are checked by exact list match, so the admin holds only the plugin's admin node
	 * and the player holds none.
	 */
	private final OnlinePlayer admin = new OnlinePlayer(Arrays.asList("blockedcommands.admin"));
	private final OnlinePlayer player = new OnlinePlayer(Arrays.asList());
	/**
	 * The console passes every permission check and discards replies; as it is not a Player, chat
	 * fires no preprocess event for it, so its commands are never blocked.
	 */
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};
	private Server server;

	@Before
	public void start() throws Exception {
		server = new Server(getClass().getClassLoader(), folder.getRoot());
	}

	/**
	 * Clearing first means the result holds only replies to these lines, one per line, so several
	 * commands can be checked in one assertion.
	 */
	private String send(OnlinePlayer sender, String... lines) throws Exception {
		sender.messages.clear();
		for (String line : lines) {
			server.chat(sender, line);
		}
		return String.join("\n", sender.messages);
	}

	@Test
	public void blockcmdSavesUpperCase() throws Exception {
		assertEquals(PREFIX + "You added: GAMEMODE CREATIVE  to the config file!", send(admin, "/blockcmd gamemode creative"));
		// A rebuilt server over the same folder shows the entry was saved, and that the upper-case
		// stored form still blocks a lower-case command.
		start();
		assertEquals(BLOCKED, send(player, "/gamemode creative"));
	}

	@Test
	public void consoleRunsCommands() throws Exception {
		server.chat(console, "blockcmd spawn");
		assertEquals(BLOCKED, send(player, "/spawn"));
	}

	@Test
	public void blockedCommandIsCancelledByMatchingRules() throws Exception {
		send(admin, "/blockcmd gamemode");
		// Extra spaces, mixed case, a namespace before the colon and trailing arguments all still
		// count as the blocked command.
		for (String line : new String[] {"/gamemode", "/ GameMode   creative", "/essentials:gamemode 1"}) {
			assertEquals(BLOCKED, send(player, line));
		}
		// A longer label is not a match, so it falls through to the server's unknown-command
		// reply.
		assertEquals("Unknown command.", send(player, "/gamemodes"));
	}

	@Test
	public void unblockcmdRemoves() throws Exception {
		send(admin, "/blockcmd spawn");
		assertEquals(PREFIX + "You removed: SPAWN from the config file!", send(admin, "/unblockcmd spawn"));
		assertEquals("Unknown command.", send(player, "/spawn"));
	}

	@Test
	public void listUnderBothNames() throws Exception {
		send(admin, "/blockcmd spawn", "/blockcmd home");
		assertEquals(PREFIX + "[SPAWN, HOME]\n" + PREFIX + "[SPAWN, HOME]", send(admin, "/blockedcommands", "/blockedcmds"));
	}

	@Test
	public void blockreloadReadsEditedFile() throws Exception {
		send(admin, "/blockcmd home");
		Files.write(new File(folder.getRoot(), "Blockedcmds/config.yml").toPath(), "blocked-cmds: [SPAWN]".getBytes());
		// Editing the file alone changes nothing until blockreload, since the plugin keeps its
		// loaded config in memory.
		assertEquals("Unknown command.", send(player, "/spawn"));
		server.chat(console, "blockreload");
		server.chat(console, "blockcmd help");
		assertEquals(BLOCKED, send(player, "/spawn"));
	}

	@Test
	public void blockprefixIsUsedNext() throws Exception {
		assertEquals(" New>> Prefix set to :  New", send(admin, "/blockprefix &aNew"));
		send(admin, "/blockcmd spawn");
		assertEquals(" New >> This command is blocked.", send(player, "/spawn"));
	}

	@Test
	public void blockmsgIsShownWhenBlocked() throws Exception {
		send(admin, "/blockcmd spawn", "/blockmsg &cNo");
		assertEquals(PREFIX + " No", send(player, "/spawn"));
	}

	@Test
	public void refusalsAndErrors() throws Exception {
		assertEquals(PREFIX + "Please specify a command to block.\n" + PREFIX + "Please specify a command to unblock!\n" + PREFIX
				+ "You need to specify a prefix.\n" + PREFIX + "You need to specify a message.", send(admin, "/blockcmd", "/unblockcmd", "/blockprefix", "/blockmsg"));
		assertTrue(send(admin, "/blockcmd spawn", "/blockcmd Spawn").endsWith("SPAWN is already in the list."));
		assertEquals(PREFIX + "HOME is not in the list.", send(admin, "/unblockcmd home"));
		// Without permission these four commands produce no reply at all, whereas blockprefix and
		// blockmsg below answer with a refusal.
		assertEquals("", send(player, "/blockcmd home", "/unblockcmd spawn", "/blockreload", "/blockedcommands"));
		assertTrue(send(player, "/blockprefix x", "/blockmsg y").matches("(.*You don't have permission.*\n?){2}"));
		assertEquals(PREFIX + "[SPAWN]", send(admin, "/blockedcmds"));
	}
}
