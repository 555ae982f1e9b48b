/*
 * Serves as the plugin entry point, wiring the other managers together on enable and tearing them
 * down on disable. Enabling creates the data folder, its Language subfolder and signs.yml, then
 * registers the event listener, loads saved signs and copies the bundled language files. It then
 * builds ConfigManager before LanguageManager, because LanguageManager reads the configured
 * language from it. Vault permissions are hooked when Vault is present, and a repeating task
 * refreshes rent signs and saves the sign list. Disabling saves the signs and cancels that task,
 * and the reload command runs both steps in turn.
 */
package syveVio.ResidenceSigns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class ResidenceSigns extends JavaPlugin {
	
	 Logger log = Logger.getLogger("Minecraft");
	
	String dir = "plugins" + File.separator + "ResidenceSigns";
	File dataFolder;
	File langFolder;
	File signDataFile;

	FileConfiguration config = null;
	
	ConfigManager cManager;
	public Permission perms = null;
	PluginManager pm;
	LanguageManager lManager;
	ResidenceSignsDataHandler dataHandler;
	
	/**
	 * Holds the scheduler id of the rent task so that onDisable can cancel it. It is -1 until the
	 * task is scheduled.
	 */
	public static int rentRSId = -1;

	public ResidenceSignsListener listener;
	
	public File getSignDataFile() { return signDataFile; }
	public ResidenceSignsDataHandler getDataHandler() { return dataHandler; }
	
	public void onDisable() {

		dataHandler.saveSignData(signDataFile);
		
		getServer().getScheduler().cancelTask(rentRSId);
		
		log.info("[ResidenceSigns] Disabled.");
	}
	
	public void onEnable() {
		
		dataFolder = getDataFolder();
		langFolder = new File(dataFolder, "Language");
		signDataFile = new File(dataFolder,"signs.yml");

		if (!dataFolder.isDirectory()) {
			
			dataFolder.mkdirs();
		}
		
		if (!langFolder.exists()) {
			
			langFolder.mkdir();
		}
		
		if (!signDataFile.exists()) {
			
			try {
				
				signDataFile.createNewFile();
			} catch (IOException e1) {}
		}
		
		pm = getServer().getPluginManager();
		listener = new ResidenceSignsListener(this);
		pm.registerEvents(this.listener, this);
		
		dataHandler = new ResidenceSignsDataHandler(this);
		dataHandler.loadSignData(signDataFile);
		
		checkLanguageFiles();
		cManager = new ConfigManager(this);
		lManager = new LanguageManager(this);
		
		Plugin vaultPlugin = pm.getPlugin("Vault");
		
		// perms stays null when Vault is absent, and then nobody holds a permission.
		if (vaultPlugin != null) {
	
			setupPermissions();
		}
		
		Runnable rentExpire = new Runnable() { public void run() {
			
			// Runs over a copy, as a record may be removed on the way.
			for (ResidenceSign sign : new ArrayList<ResidenceSign>(dataHandler.getSignList())) {
				
				String resName = sign.getResName();
				
				// Only signs whose stored type equals the bracketed Rent text are refreshed, which
				// is [Rent] with the default English file. Other types are left alone.
				if (sign.getType().equals(lManager.Rent)) {
					
					if (listener.rManager.isForRent(resName) && !listener.rManager.isRented(resName)) {
						
						try {
							
							Sign s = ((Sign)sign.getBlock().getState());
							s.setLine(0, ChatColor.DARK_BLUE + lManager.Rent);
							s.setLine(3, ChatColor.GREEN + lManager.Available);
							s.update();
						} catch (NullPointerException | ClassCastException e) {
							
							// If the block state is missing or is not a sign, the record is
							// dropped through removeSign, which also writes the file.
							dataHandler.removeSign(sign);
							System.out.println("[ResidenceSigns] NPE caught when running auto-update on ResSign: " + resName + ", Removing.");
						}
					}
					
					if (!listener.rManager.isForRent(resName) && !listener.rManager.isRented(resName)) {
						
						try {
							
							Sign s = ((Sign)sign.getBlock().getState());
							s.setLine(0, ChatColor.DARK_BLUE + lManager.Rent);
							s.setLine(3, ChatColor.GREEN + lManager.Available);
							s.update();
						} catch (NullPointerException | ClassCastException e) {
							
							dataHandler.removeSign(sign);
							System.out.println("[ResidenceSigns] NPE caught when running auto-update on ResSign: " + resName + ", Removing.");
						}
					}
				}
			}
			
			// The whole list is written after each pass, even when nothing changed.
			dataHandler.saveSignData(signDataFile);
		}};
		
		// Scheduler times are in server ticks. The first run comes after 120 ticks and then every
		// 500, about 6 and 25 seconds at the normal 20 ticks per second.
		rentRSId = getServer().getScheduler().scheduleSyncRepeatingTask(this,rentExpire, 120, 500);
		
		log.info("[ResidenceSigns] Successfully Enabled.");
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("rs")) {
			
			// With no arguments, /rs prints the version from plugin.yml and the author line.
			if (args.length == 0) {
			
				sender.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + " Version: " + this.getDescription().getVersion());
				sender.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + " Created By: Quietfox42");
				return true;
			}
			
			if (args.length == 1) {
				
				if (args[0].equalsIgnoreCase("reload")) {
					
					// Reload is allowed only for players holding rs.admin through Vault. Console
					// senders and every other case fall through to return false.
					if (sender instanceof Player) {
						
						if (perms != null && perms.has(sender, "rs.admin")) {
							
							// Disabling then enabling through the plugin manager reruns onDisable
							// and onEnable and drops the old listener and task: signs are saved and
							// a new listener and task are registered.
							pm.disablePlugin(this);
							pm.enablePlugin(this);
							sender.sendMessage(ChatColor.GOLD + "ResidenceSigns:" + ChatColor.DARK_GREEN + " Successfully Reloaded.");
							return true;
						}
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Takes the Permission provider registered with the Bukkit services manager and reports
	 * whether one was found.
	 */
	private boolean setupPermissions() {
        
		RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.permission.Permission.class);
        
		if (permissionProvider != null) {
        	
			perms = permissionProvider.getProvider();
        }
        
        return (perms != null);
    }
	
	/**
	 * Copies each of six bundled translations into the Language folder and skips any file already
	 * present, so existing files are kept across restarts.
	 */
	private void checkLanguageFiles() {
		
		File file = new File(langFolder, "Turkish.yml");
		
		if (!file.exists()) {
			
			writeLanguageFile(file,"Turkish");
		}
		
		file = new File(langFolder, "Brazil.yml");
		
		if (!file.exists()) {
			
			writeLanguageFile(file,"Brazil");
		}
		
		file = new File(langFolder, "French.yml");
		
		if (!file.exists()) {
			
			writeLanguageFile(file,"French");
		}
		
		file = new File(langFolder, "German.yml");
		
		if (!file.exists()) {
			
			writeLanguageFile(file,"German");
		}
		
		file = new File(langFolder, "Spanish.yml");
		
		if (!file.exists()) {
			
			writeLanguageFile(file,"Spanish");
		}
		
		file = new File(langFolder, "Polish.yml");
		
		if (!file.exists()) {
			
			writeLanguageFile(file,"Polish");
		}
	}
	
	private void writeLanguageFile(File file,String lang) {
	
		try {
			
			file.createNewFile();
		} catch (Exception e) {
			
			log.info("Error creating " + file + " file.");
		}
		
		// The translation is read from the root of the plugin jar, for example /French.yml for
		// French.
		InputStream is = getClass().getResourceAsStream("/" + lang + ".yml");
		
		try {
			
			FileOutputStream out = new FileOutputStream(file);
			
			// Copies in chunks of up to 2000 bytes. read returns -1 at the end of the stream,
			// which ends the loop.
			byte[] bytes = new byte[2000];
			int len;
			
			while((len = is.read(bytes)) > 0) {
				
				out.write(bytes,0, len);
			}
			
			out.close();
			is.close();
		} catch (FileNotFoundException e) {
			
			log.info("Could not find file in folder!");
		} catch (IOException e) {
			
			log.info("Error when writing the " + lang + " file.");
		}
	}
}
