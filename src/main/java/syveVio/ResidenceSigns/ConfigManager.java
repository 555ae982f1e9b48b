/*
 * Makes sure config.yml exists and holds the keys the plugin expects, then reads three settings
 * from it into fields that other classes read directly. The constructor runs the check before the
 * load, so a missing or outdated file is first replaced by the bundled default. A file counts as
 * outdated when it lacks any one of four required keys.
 */
package syveVio.ResidenceSigns;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/*
 * Config file handler/Logic.
 */

public class ConfigManager {

	Logger log = Logger.getLogger("Minecraft");
	ResidenceSigns rs;
	LinkedHashMap<String, Object> map;
	/**
	 * Filled from RemoveFromMarketOnBreak. The initial values of these three fields are kept only
	 * when the file cannot be read.
	 */
	boolean onSignBreak = true;
	boolean UnrentOnRightClick = true;
	String lang = "English";
	
	public ConfigManager(Plugin plugin) {
		
		this.rs = (ResidenceSigns) plugin;
		checkConfig();
		load();
	}
	@SuppressWarnings("unchecked")
	public void checkConfig() {
		
		File configFile = new File(rs.getDataFolder(),"config.yml");
		
		if (! configFile.exists()) {
			
			rs.log.info("[ResidenceSigns] Config.yml Doesn't Exist, Writing Default...");
			rs.saveDefaultConfig();
		}
		
		YMLSaveHelper yml = null;
		
		try {
			
			yml = new YMLSaveHelper(configFile);
			yml.load();
			
			map = (LinkedHashMap<String, Object>) yml.getRoot();
			
			// Only the presence of each key is checked, not its value. The map read here is
			// replaced when load parses the file again.
			if (!map.containsKey("UnrentOnRightClick") || !map.containsKey("RemoveFromMarketOnBreak") || !map.containsKey("Language") || !map.containsKey("ResidenceSignsVersion")) {
				
				rs.log.info("[ResidenceSigns] Config.yml Out Of Date, Updating...");
				configFile.delete();
				rs.saveDefaultConfig();
			}
		} catch (IOException e) {
			log.info("Threw Exception");
		}
	}
	@SuppressWarnings("unchecked")
	public void load() {
		
		File configFile = new File(rs.getDataFolder(),"config.yml");
		YMLSaveHelper yml = null;
		
		try {
			
			yml = new YMLSaveHelper(configFile);
			yml.load();
			
			map = (LinkedHashMap<String, Object>) yml.getRoot();
		} catch (IOException e) {
			log.info("Threw Exception");
			// The defaults set above stay.
			return;
		}
		
		map = (LinkedHashMap<String, Object>) yml.getRoot();
		
		onSignBreak = (Boolean) map.get("RemoveFromMarketOnBreak");
		UnrentOnRightClick = (Boolean) map.get("UnrentOnRightClick");
		lang = (String) map.get("Language");
	}
}
