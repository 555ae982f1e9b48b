/*
 * Keeps the in-memory list of placed signs and mirrors it to signs.yml. loadSignData fills the
 * list at enable. Every add or remove writes the whole list back at once through saveSignData,
 * which the plugin also calls on disable and from its repeating task. Records are found by block
 * position through ResidenceSign.equals.
 */
package syveVio.ResidenceSigns;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ResidenceSignsDataHandler {

	private ArrayList<ResidenceSign> signList = new ArrayList<ResidenceSign>();

	private ResidenceSigns rs;
	private FileConfiguration signConfig;

	public ArrayList<ResidenceSign> getSignList() {return signList;}

	public ResidenceSignsDataHandler(ResidenceSigns residenceSigns) {

		this.rs = residenceSigns;
	}

	/**
	 * Scans the list in order and returns the first record at the block's location, or null when
	 * none matches.
	 */
	public ResidenceSign getSign(Block block) {

		for (ResidenceSign sign : signList) {

			if (sign.equals(block)) {

				return sign;
			}
		}

		return null;
	}

	public void addResidenceSign(String resName, String type,int cost,int days, boolean repeat,Block block) throws IOException {

		signList.add(new ResidenceSign(resName, type, cost, days, repeat, block, rs));

		saveSignData(rs.getSignDataFile());
	}

	/**
	 * Returning right after the remove means the for-each iterator never advances over the changed
	 * list, which would throw ConcurrentModificationException.
	 */
	public boolean removeSign(Block block) {

		for (ResidenceSign sign : signList) {

			if (sign.equals(block)) {

				signList.remove(sign);
				saveSignData(rs.getSignDataFile());

				return true;
			}
		}

		return false;
	}

	/**
	 * ArrayList.remove uses equals, so this drops the first record at the same location, which
	 * need not be this exact object.
	 */
	public boolean removeSign(ResidenceSign sign) {

		boolean removed = signList.remove(sign);

		saveSignData(rs.getSignDataFile());
		return removed;
	}

	public void loadSignData(File file) {

		signConfig = YamlConfiguration.loadConfiguration(file);

		ConfigurationSection section = signConfig.getConfigurationSection("signs");

		// The outer try ends loading quietly when there is no signs section, for instance in a
		// newly created empty file, and the list then stays empty.
		try {

			Set<String> signs = section.getKeys(false);

			if (signs == null) { return; }

			for (String key : signs) {
				
				try {
					
					// Each entry's loc is a list of world name, x, y and z, in the same order
					// saveSignData writes. A malformed entry throws, and only that key is skipped.
					List<?> loc = signConfig.getList("signs." + key + ".loc");

					String worldname = (String) loc.get(0);
					World world = rs.getServer().getWorld(worldname);
					int x = (Integer) loc.get(1);
					int y = (Integer) loc.get(2);
					int z = (Integer) loc.get(3);

					int cost = signConfig.getInt("signs." + key + ".cost");
					String resName = signConfig.getString("signs." + key + ".resName");

					String type =signConfig.getString("signs." + key + ".type");
					// days falls back to 0 when absent, and cost and repeat fall back to the
					// library defaults of 0 and false.
					int days =signConfig.getInt("signs." + key + ".days",0);
					boolean repeat= signConfig.getBoolean("signs." + key + ".repeat");
					
					Block block = new Location(world, x, y, z).getBlock();

					// A location that no longer holds a sign gets a standing sign placed, and the
					// record is kept in either case.
					if (block.getType() != Material.SIGN_POST && block.getType() != Material.WALL_SIGN && block.getType() != Material.SIGN) {

						block.setType(Material.SIGN_POST);
	
						ResidenceSign sign = new ResidenceSign(resName, type, cost, days, repeat, block, rs);
						signList.add(sign);
				
					} else {
	
						ResidenceSign sign = new ResidenceSign(resName, type, cost, days, repeat, block, rs);
						signList.add(sign);
					}
				} catch (Exception e) {
					
					System.out.println("[ResidenceSigns] Error when loading sign data at key : " + key + ", Skipping.");
				}
			}

		} catch (Exception e) {}
	}

	public void saveSignData(File file) {

		int signNum = 0;
		// The file is deleted first so loadConfiguration starts empty. Keys are renumbered 0, 1, 2
		// in list order, so removed signs leave no stale entries. A save error is printed.
		file.delete();

		FileConfiguration signConfig = YamlConfiguration.loadConfiguration(file);

		for (ResidenceSign sign : signList) {

			String key = "signs." + signNum + ".";

			Object[] list = new Object[4];

			signConfig.set(key + "resName", sign.getResName());
			signConfig.set(key + "type", sign.getType());
			signConfig.set(key + "cost", sign.getCost());
			signConfig.set(key + "days", sign.getDays());
			signConfig.set(key + "repeat", sign.getRepeat());

			list[0] = sign.getBlock().getWorld().getName();
			list[1] = sign.getBlock().getX();
			list[2] = sign.getBlock().getY();
			list[3] = sign.getBlock().getZ();

			// A sign at x 10, y 64, z -5 in a world named world is stored under its index as loc:
			// [world, 10, 64, -5].
			signConfig.set(key + "loc", list);

			signNum++;
		}

		try { signConfig.save(file);

		} catch (IOException e) {

			System.out.println("[ResidenceSigns] Error when saving sign data: " + e.getMessage());
		}
	}
}
