/*
 * Holds the record for one placed sign: the residence it refers to, its type text, cost, day
 * count, repeat flag and the block it sits on.
 */
package syveVio.ResidenceSigns;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class ResidenceSign {

	private Block block;
	private String resName;
	private String type;
	private int cost;
	private int days;
	private boolean repeat;
	
	private ResidenceSigns rs;
	
	public ResidenceSign(String resName,String type,int cost, int days, boolean repeat,Block block, ResidenceSigns residenceSigns) {
		
		this.block = block;
		this.cost = cost;
		this.days = days;
		this.repeat = repeat;
		this.type = type;
		this.resName = resName;
		this.rs = residenceSigns;
	}
	
	public int getCost() {
		
		return cost;
	}
	
	public int getDays() {
		
		return days;
	}
	
	public String getType() {
		
		return type;
	}
	
	public String getResName() {
		
		return resName;
	}
	
	public boolean getRepeat() {
		
		return repeat;
	}
	
	public Block getBlock() {
		
		return block;
	}

	/**
	 * Two records are equal when their blocks share a location. A Block or a Location can also be
	 * passed directly, which lets list scans and ArrayList.remove find a record by its position
	 * alone.
	 */
	@Override
	public boolean equals(Object o) {
		
		if (o instanceof ResidenceSign) { return ((ResidenceSign)o).getBlock().getLocation().equals(block.getLocation()); }
		else if (o instanceof Block) { return ((Block)o).getLocation().equals(block.getLocation()); }
		else if (o instanceof Location) { return ((Location)o).equals(block.getLocation()); }
		else { return false; }
	}
}
