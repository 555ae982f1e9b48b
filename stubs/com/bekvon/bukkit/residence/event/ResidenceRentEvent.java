// Stand-in for Residence's ResidenceRentEvent: fired after a lease ends (UNRENT), a residence is
// listed for rent (RENTABLE) or its listing is withdrawn (UNRENTABLE).
package com.bekvon.bukkit.residence.event;

import com.bekvon.bukkit.residence.protection.ClaimedResidence;

public class ResidenceRentEvent {

	public enum RentEventType { UNRENT, RENTABLE, UNRENTABLE }

	private final ClaimedResidence residence;
	private final RentEventType cause;

	public ResidenceRentEvent(ClaimedResidence residence, RentEventType cause) {
		this.residence = residence;
		this.cause = cause;
	}

	public ClaimedResidence getResidence() { return residence; }
	public RentEventType getCause() { return cause; }
}
