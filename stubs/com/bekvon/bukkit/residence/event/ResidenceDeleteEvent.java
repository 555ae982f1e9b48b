// Stand-in for Residence's ResidenceDeleteEvent: fired before a residence is removed.
package com.bekvon.bukkit.residence.event;

import com.bekvon.bukkit.residence.protection.ClaimedResidence;

/**
 * Unlike Residence's events, this extends no Bukkit Event.
 */
public class ResidenceDeleteEvent {

	private final ClaimedResidence residence;

	public ResidenceDeleteEvent(ClaimedResidence residence) { this.residence = residence; }

	public ClaimedResidence getResidence() { return residence; }
}
