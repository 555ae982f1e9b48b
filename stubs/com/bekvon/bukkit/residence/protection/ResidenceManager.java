// Stand-in for Residence's ResidenceManager: the residences, by name (any case) and by location.
package com.bekvon.bukkit.residence.protection;

import java.util.Map;
import java.util.TreeMap;

import com.bekvon.bukkit.residence.Residence;
import com.bekvon.bukkit.residence.event.ResidenceDeleteEvent;

import org.bukkit.Location;

public class ResidenceManager {

	private final Map<String, ClaimedResidence> residences = new TreeMap<String, ClaimedResidence>(String.CASE_INSENSITIVE_ORDER);

	public ClaimedResidence getByName(String name) { return name == null ? null : residences.get(name); }

	public ClaimedResidence getByLoc(Location loc) {
		for (ClaimedResidence res : residences.values()) {
			if (res.containsLoc(loc)) { return res; }
		}
		return null;
	}

	public int getResidenceCount() { return residences.size(); }

	public void addResidence(String name, String owner, Location a, Location b) { residences.put(name, new ClaimedResidence(name, owner, a, b)); }

	/** Announces the deletion, then removes the residence with its rent and sale state. */
	public void removeResidence(String name) {
		ClaimedResidence res = getByName(name);
		if (res != null) {
			Residence.fire(new ResidenceDeleteEvent(res));
			residences.remove(name);
		}
	}
}
