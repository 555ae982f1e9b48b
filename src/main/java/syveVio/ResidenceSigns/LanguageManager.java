/*
 * Loads the message texts for the configured language into string fields, which other code reads
 * directly. The language name comes from ConfigManager, so that manager has to be built first.
 * English.yml is written with built-in defaults whenever it is missing. It is also the fallback
 * when the chosen language file does not exist. Three entries are wrapped in square brackets as
 * they are read.
 */
package syveVio.ResidenceSigns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.LinkedHashMap;

import org.bukkit.plugin.Plugin;

/*
 * Language File handler/Logic
 */

public class LanguageManager {

	ResidenceSigns rs;
	
	/**
	 * The constructor replaces this with the language chosen in config.yml before load runs, so
	 * the initial value is not used by load.
	 */
	String lang = "English";
	String Sign_Created;
	String Sign_Destroyed;
	String Version;
	String Author;
	String Invalid_Arguments;
	String Not_For_Rent;
	String Already_Rented;
	String Already_For_Rent;
	String No_Permission_Create;
	String No_Permission_Destroy;
	String Already_For_Sale;
	String Not_Owner;
	String Not_Renter;
	String Available;
	String Evicted;
	String No_Longer_For_Rent;
	String Rent;
	String Rented;
	String No_Amount;
	String For_Sale;
	String Unable_To_Rent;
	String Sold;
	
	LinkedHashMap<String,Object> map;
	
	public LanguageManager(Plugin plugin) {
		
		this.rs = (ResidenceSigns) plugin;
		lang = rs.cManager.lang;
		load();
	}
	
	@SuppressWarnings("unchecked")
	public void load() {
		
		// English.yml is checked first whatever language is chosen, so the fallback below has a
		// file to read.
		File file = new File(rs.langFolder,"English.yml");
		
		if (!file.exists()) {
		
			writeDefaultLanguageFile(file);
		}
		
		// With Language set to German this reads German.yml. A name with no matching file falls
		// back to English.yml.
		file = new File(rs.langFolder,lang + ".yml");
		
		if (!file.exists()) {
			
			rs.log.info("[ResidenceSigns] " + lang + ".yml not found, Setting to Default.");
			file = new File(rs.langFolder,"English.yml");
		}
		
		YMLSaveHelper yml = null;
		
		try {
			
			yml = new YMLSaveHelper(file);
			yml.load();
			
			map = (LinkedHashMap<String, Object>) yml.getRoot();
		} catch (IOException e) {
			rs.log.info("Threw Exception");
			return;
		}

		// Concatenating with the empty string turns a missing key into the text null instead of a
		// null field, so a partial language file still gives every field a value.
		Sign_Created = "" + map.get("Sign_Created");
		Sign_Destroyed = "" + map.get("Sign_Destroyed");
		Version = "" + map.get("Version");
		Author = "" + map.get("Author");
		Invalid_Arguments = "" + map.get("Invalid_Arguments");
		Not_For_Rent = "" + map.get("Not_For_Rent");
		Already_Rented = "" + map.get("Already_Rented");
		Already_For_Rent = "" + map.get("Already_For_Rent");
		No_Permission_Create = "" + map.get("No_Permission_Create");
		No_Permission_Destroy = "" + map.get("No_Permission_Destroy");
		Already_For_Sale = "" + map.get("Already_For_Sale");
		Not_Owner = "" + map.get("Not_Owner");
		Not_Renter = "" + map.get("Not_Renter");
		Available = "" + map.get("Available");
		Evicted = "" + map.get("Evicted");
		No_Longer_For_Rent = "" + map.get("No_Longer_For_Rent");
		// With the default file the value Rent becomes [Rent]. The scheduled task in
		// ResidenceSigns compares sign types against this bracketed form.
		Rent = "[" + map.get("Rent") + "]";
		Rented = "[" + map.get("Rented") + "]";
		No_Amount = "" + map.get("No_Amount");
		For_Sale = "[" + map.get("For_Sale") + "]";
		Unable_To_Rent = "" + map.get("Unable_To_Rent");
		Sold = "" + map.get("Sold");
	}
	
	/**
	 * Writes a YAML file with one quoted string for each key that load reads. createNewFile does
	 * nothing if the file already exists, and the output stream then overwrites it.
	 */
	public void writeDefaultLanguageFile(File file) {
		
		rs.log.info("[ResidenceSigns] No Default Language File Detected, Writing...");
		
		try {
			
			file.createNewFile();
			FileOutputStream fout = new FileOutputStream(file);
			OutputStreamWriter osw = new OutputStreamWriter(fout);
			
			osw.write("Sign_Created: \" Sign Created.\"\n");
			osw.write("Sign_Destroyed: \" Sign Destroyed.\"\n");
			osw.write("Version: \" Version\"\n");
			osw.write("Author: \" Created By:\"\n");
			osw.write("Invalid_Arguments: \" Invalid Number of Arguments, try again.\"\n");
			osw.write("Not_For_Rent: \" Residence not for Rent.\"\n");
			osw.write("Already_Rented: \" Residence Already Rented, Sign Created.\"\n");
			osw.write("Already_For_Rent: \" Residence Already For Rent, Sign Created.\"\n");
			osw.write("No_Permission_Create: \" You Do Not have Permission To Create This Sign.\"\n");
			osw.write("No_Permission_Destroy: \" You Do Not have Permission To Destroy This Sign.\"\n");
			osw.write("Already_For_Sale: \" Residence Already For Sale, Sign Created.\"\n");
			osw.write("Not_Owner: \" You Are Not The Owner Of This Residence.\"\n");
			osw.write("Not_Renter: \" You Aren't The Player Renting This Residence.\"\n");
			osw.write("Available: \" Available\"\n");
			osw.write("Evicted: \" Evicted\"\n");
			osw.write("No_Longer_For_Rent: \" is no longer for Rent.\"\n");
			osw.write("Rent: \"Rent\"\n");
			osw.write("Rented: \"Rented\"\n");
			osw.write("No_Amount: \" No Amount Specified, Try Again.\"\n");
			osw.write("For_Sale: \"ForSale\"\n");
			osw.write("Unable_To_Rent: \" Unable to Rent, Try Again.\"\n");
			osw.write("Sold: \" Sold!\"\n");
			
			osw.close();
			
		} catch (IOException e) {
			
			rs.log.info("Exception Thrown");
		}
		
		rs.log.info("[ResidenceSigns] Default Language Wrote Successfully.");
	}
}
