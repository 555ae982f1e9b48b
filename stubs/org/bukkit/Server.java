// Stand-in for a Minecraft server running Bukkit: one world "world"; the Residence and Vault
// stand-ins, then the plugin whose plugin.yml is on the class path; the tick clock; and a reader of
// action lines (see README.md). Run: Server FOLDER [STAND-IN TO LEAVE OUT...] < actions. Colour
// codes are left out of output.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * A class with a constructor and a run loop, whereas Bukkit's Server is an interface implemented
 * by the server software.
 */
public class Server {

	private static final Logger LOG = Logger.getLogger("Minecraft");

	static {
		LOG.setUseParentHandlers(false);
		LOG.addHandler(new Handler() {
			public void publish(LogRecord record) { System.out.println("[" + record.getLevel() + "] " + record.getMessage()); }
			public void flush() {}
			public void close() {}
		});
	}

	private static final String[] STAND_INS = {
		"{name: Residence, main: com.bekvon.bukkit.residence.Residence, version: stand-in,"
			+ " commands: {res: {usage: 'res create NAME OWNER X1 Y1 Z1 X2 Y2 Z2 | res delete|unrent|unrentable NAME'}}}",
		"{name: Vault, main: net.milkbowl.vault.Vault, version: stand-in}" };

	private final File folder;
	private final List<String> leftOut;
	private final World world = new World("world");
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ServicesManager servicesManager = new ServicesManager();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final CommandSender console = new CommandSender() {
		public String getName() { return "CONSOLE"; }
		public void sendMessage(String message) { System.out.println("[CONSOLE] " + ChatColor.stripColor(message)); }
		public boolean hasPermission(String permission) { return true; }
	};

	public Server(File folder, String... leftOut) {
		this.folder = folder;
		this.leftOut = Arrays.asList(leftOut);
	}

	public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public ServicesManager getServicesManager() { return servicesManager; }
	public long getCurrentTick() { return scheduler.getCurrentTick(); }

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.out.println("Usage: Server FOLDER [STAND-IN TO LEAVE OUT...] < actions");
			System.exit(2);
		}
		new Server(new File(args[0]), Arrays.copyOfRange(args, 1, args.length)).run(new BufferedReader(new InputStreamReader(System.in, "UTF-8")));
	}

	/** Starts the plugins, runs each action line, then stops the plugins. */
	public void run(BufferedReader actions) throws Exception {
		// Plugins load in this fixed order, whereas Bukkit orders loading by each plugin's
		// declared depend and softdepend lists.
		for (String stub : STAND_INS) {
			Map<?, ?> map = new Yaml().load(stub);
			if (!leftOut.contains(map.get("name"))) { load(map); }
		}
		try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) { load(new Yaml().load(in)); }
		for (JavaPlugin plugin : pluginManager.getPlugins()) { pluginManager.enablePlugin(plugin); }
		for (String line; (line = actions.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) { continue; }
			try {
				act(line);
			} catch (RuntimeException e) {
				System.out.println("Bad action '" + line + "': " + e);
			}
		}
		List<JavaPlugin> plugins = pluginManager.getPlugins();
		Collections.reverse(plugins);
		for (JavaPlugin plugin : plugins) { pluginManager.disablePlugin(plugin); }
	}

	private void load(Map<?, ?> map) throws Exception {
		PluginDescriptionFile description = new PluginDescriptionFile(map);
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(new File(folder, "plugins"), description.getName()));
		pluginManager.addPlugin(plugin);
	}

	private void act(String line) {
		String[] a = line.split(" +");
		switch (a[0]) {
		case "res":
			command(console, "res", Arrays.copyOfRange(a, 1, a.length));
			break;
		case "perm":
			player(a[1]).addPermission(a[2]);
			break;
		case "sign":
			Block sign = block(a, 2);
			sign.setType(Material.SIGN_POST);
			String[] lines = Arrays.copyOf((line.split(" +", 6)[5] + "|||").split("\\|", -1), 4);
			SignChangeEvent change = new SignChangeEvent(sign, player(a[1]), lines);
			pluginManager.callEvent(change);
			if (sign.getState() instanceof Sign) {
				Sign state = (Sign) sign.getState();
				for (int i = 0; i < 4; i++) { state.setLine(i, change.getLine(i)); }
				state.update();
			}
			break;
		case "left":
		case "right":
			Action action = a[0].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK;
			pluginManager.callEvent(new PlayerInteractEvent(player(a[1]), action, block(a, 2)));
			break;
		case "break":
			BlockBreakEvent breaking = new BlockBreakEvent(block(a, 2), player(a[1]));
			pluginManager.callEvent(breaking);
			if (!breaking.isCancelled()) { breaking.getBlock().setType(Material.AIR); }
			break;
		case "set":
			block(a, 1).setType(Material.valueOf(a[4]));
			break;
		case "cmd":
			command(a[1].equalsIgnoreCase("console") ? console : player(a[1]), a[2], Arrays.copyOfRange(a, 3, a.length));
			break;
		case "wait":
			for (int i = Integer.parseInt(a[1]); i > 0; i--) { scheduler.tick(); }
			break;
		case "show":
			Block block = block(a, 1);
			Sign shown = block.getState() instanceof Sign ? (Sign) block.getState() : null;
			String text = "";
			for (int i = 0; shown != null && i < 4; i++) { text += (i == 0 ? " " : "|") + ChatColor.stripColor(shown.getLine(i)); }
			System.out.println(a[1] + " " + a[2] + " " + a[3] + " " + block.getType() + text);
			break;
		default:
			System.out.println("Unknown action: " + line);
		}
	}

	private Player player(String name) {
		if (!players.containsKey(name)) { players.put(name, new Player(name)); }
		return players.get(name);
	}

	private Block block(String[] a, int at) {
		return world.getBlockAt(Integer.parseInt(a[at]), Integer.parseInt(a[at + 1]), Integer.parseInt(a[at + 2]));
	}

	/** Runs a command of the plugin that declares it; a false answer shows the command's usage. */
	private void command(CommandSender sender, String label, String[] args) {
		for (JavaPlugin plugin : pluginManager.getPlugins()) {
			Object settings = plugin.getDescription().getCommands().get(label);
			if (settings instanceof Map) {
				try {
					if (!plugin.onCommand(sender, new Command(label), label, args)) {
						// Bukkit sends the usage text with no "Usage: " prefix and with <command>
						// replaced by the label. Here the prefix is added and the text is sent as
						// written.
						sender.sendMessage("Usage: " + ((Map<?, ?>) settings).get("usage"));
					}
				} catch (RuntimeException e) {
					System.out.print("Command '" + label + "' failed in " + plugin.getName() + ": ");
					e.printStackTrace(System.out);
				}
				return;
			}
		}
		sender.sendMessage("Unknown command: " + label);
	}
}
