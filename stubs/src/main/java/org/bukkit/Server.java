// Stand-in for the Minecraft server: loads a plugin by its plugin.yml and runs the commands a sender types.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new HashMap<>();
	private final JavaPlugin plugin;

	public Server(ClassLoader loader, File pluginsFolder) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		Map<String, Map<String, List<String>>> entries = (Map) description.get("commands");
		for (String name : entries.keySet()) {
			Command command = new Command();
			commands.put(name.toLowerCase(), command);
			for (String alias : entries.get(name).getOrDefault("aliases", Collections.emptyList())) {
				commands.put(alias.toLowerCase(), command);
			}
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public void chat(CommandSender sender, String line) throws Exception {
		String message = line.startsWith("/") ? line : "/" + line;
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(sender instanceof Player ? (Player) sender : null, message);
		if (sender instanceof Player) {
			pluginManager.callEvent(event);
		}
		String[] words = message.substring(1).split(" ");
		String label = words[0].toLowerCase();
		if (event.isCancelled()) {
			return;
		} else if (!commands.containsKey(label)) {
			sender.sendMessage("Unknown command.");
		} else {
			// The result of onCommand is dropped; Bukkit sends the command's plugin.yml usage text
			// when it returns false.
			plugin.onCommand(sender, commands.get(label), label, Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()), new File("plugins"));
		Player player = new OnlinePlayer(Arrays.asList(args).subList(1, args.length));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.chat(player, line);
		}
	}

	public static class OnlinePlayer implements Player {
		private final List<String> permissions;
		public final List<String> messages = new ArrayList<>();

		public OnlinePlayer(List<String> permissions) {
			this.permissions = permissions;
		}

		public boolean hasPermission(String name) {
			// Only listed names count; Bukkit also grants permissions through op status and
			// plugin.yml defaults.
			return permissions.contains(name);
		}

		public void sendMessage(String message) {
			messages.add(message.replaceAll("\u00a7.", ""));
			System.out.println(messages.get(messages.size() - 1));
		}
	}
}
