/*
 * Drives the plugin end to end. Each test feeds action lines to a fresh Server through run, then
 * checks what was printed and the YAML files left in the plugin's folder. A show line prints as "x
 * y z TYPE" followed by the four sign lines joined with '|', with colour codes removed. Waits
 * count ticks, and the rent terms here treat 24000 ticks as one day.
 */
package syveVio.ResidenceSigns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * One test for each feature of the plugin, each run from the start of the stand-in server.
 */
public class FeaturesTest extends ServerRun {

	static final String RENT_SIGN = RESIDENCES + "sign alice 5 64 5 [Rent]|50/7/t||\n";

	@Test
	public void startWritesFilesAndStopSaves() throws Exception {
		// run covers start, every action and stop, so the files read below are as the plugin left
		// them after disabling.
		String out = run(RENT_SIGN);
		assertTrue(out.contains("Successfully Enabled.") && out.contains("[ResidenceSigns] Disabled."));
		assertTrue(read("config.yml").contains("RemoveFromMarketOnBreak: true"));
		assertTrue(read("Language/English.yml").contains("Sign_Created: \" Sign Created.\""));
		// Besides English, each of these six language files must be written and contain the
		// Not_Renter key.
		for (String lang : new String[] { "Turkish", "Brazil", "French", "German", "Spanish", "Polish" }) {
			assertTrue(lang, read("Language/" + lang + ".yml").contains("Not_Renter:"));
		}
		assertTrue(read("signs.yml").contains("resName: home"));
	}

	@Test
	public void rsShowsVersionAndAuthor() throws Exception {
		String out = run("cmd console rs\n");
		assertTrue(out.contains("[CONSOLE] ResidenceSigns: Version: 1.0"));
		assertTrue(out.contains("[CONSOLE] ResidenceSigns: Created By: Quietfox42"));
	}

	@Test
	public void reloadKeepsOneListener() throws Exception {
		// bob's click as renter would unrent if handled a second time (see
		// renterRightClickUnrents), so "[Rented] ... bob" shows only one listener answered after
		// the reload.
		String out = run(RENT_SIGN + "perm alice rs.admin\ncmd alice rs reload\nright bob 5 64 5\nshow 5 64 5\n");
		assertTrue(out.contains("[alice] ResidenceSigns: Successfully Reloaded."));
		assertTrue(out.contains("5 64 5 SIGN_POST [Rented]|50/7/t|home|bob"));
	}

	@Test
	public void rentSignListsResidence() throws Exception {
		// Signs 6 and 7 name home and give no terms. Sign 6, made while home is listed, reports
		// "Already For Rent". Sign 7, made after bob rents, reports "Already Rented" and shows the
		// terms written out as 50/7/true.
		String out = run(RENT_SIGN + "show 5 64 5\nsign alice 6 64 5 [Rent]||home|\nright bob 5 64 5\nsign alice 7 64 5 [Rent]||home|\nshow 7 64 5\n");
		assertTrue(out.contains("5 64 5 SIGN_POST [Rent]|50/7/t|home| Available"));
		assertTrue(out.contains("[alice] ResidenceSigns: Residence Already For Rent, Sign Created."));
		assertTrue(out.contains("[alice] ResidenceSigns: Residence Already Rented, Sign Created."));
		assertTrue(out.contains("7 64 5 SIGN_POST [Rented]|50/7/true|home|bob"));
		// Splitting on the key and subtracting one counts its occurrences: three signs, at 5, 6
		// and 7, are saved for home.
		assertEquals(3, read("signs.yml").split("resName: home").length - 1);
	}

	@Test
	public void saleSignPutsResidenceOnSale() throws Exception {
		String out = run(RESIDENCES + "sign alice 40 64 5 [ForSale]|100||\nsign alice 41 64 5 [ForSale]|||\nshow 41 64 5\n");
		assertTrue(out.contains("[alice] ResidenceSigns: Sign Created."));
		assertTrue(out.contains("[alice] ResidenceSigns: Residence Already For Sale, Sign Created."));
		assertTrue(out.contains("41 64 5 SIGN_POST [ForSale]|100|shop| Available"));
	}

	@Test
	public void rightClickRents() throws Exception {
		String out = run(RENT_SIGN + "right bob 5 64 5\nshow 5 64 5\n");
		assertTrue(out.contains("5 64 5 SIGN_POST [Rented]|50/7/t|home|bob"));
	}

	@Test
	public void rightClickBuys() throws Exception {
		// After bob buys shop he owns it, so his own rent sign there succeeds. RentManager refuses
		// to list a residence only while a sale price is still set, and the purchase clears that
		// price.
		String out = run(RESIDENCES + "sign alice 40 64 5 [ForSale]|100||\nright bob 40 64 5\nshow 40 64 5\nsign bob 41 64 5 [Rent]|5/1/f||\nshow 41 64 5\n");
		assertTrue(out.contains("40 64 5 SIGN_POST [ForSale]|100|shop| Sold!"));
		assertTrue(out.contains("41 64 5 SIGN_POST [Rent]|5/1/f|shop| Available"));
	}

	@Test
	public void renterRightClickUnrents() throws Exception {
		// bob's first click rents and his second unrents, so carol can then rent home. On shop, a
		// 9/1/f lease lasts one day, 24000 ticks. By wait 24010 it has ended without renewal, and
		// carol's click must leave the sign Available without an exception.
		String out = run(RENT_SIGN + "right bob 5 64 5\nright bob 5 64 5\nshow 5 64 5\nright carol 5 64 5\nshow 5 64 5\n"
			+ "sign alice 40 64 5 [Rent]|9/1/f||\nright bob 40 64 5\nwait 24010\nright carol 40 64 5\nshow 40 64 5\n");
		assertTrue(out.contains("5 64 5 SIGN_POST [Rent]|50/7/t|home| Available"));
		assertTrue(out.contains("5 64 5 SIGN_POST [Rented]|50/7/t|home|carol"));
		assertTrue(out.contains("40 64 5 SIGN_POST [Rent]|9/1/f|shop| Available"));
		assertFalse(out.contains("Exception"));
	}

	@Test
	public void leftClickRedrawsOrRemovesSign() throws Exception {
		// A left click on sign 6 redraws it with bob's lease. After set replaces the block at 5 64
		// 5, a left click there removes it to AIR, so only sign 6's entry remains.
		String out = run(RENT_SIGN + "sign alice 6 64 5 [Rent]||home|\nright bob 5 64 5\nleft bob 6 64 5\nshow 6 64 5\n"
			+ "set 5 64 5 SIGN_POST\nleft bob 5 64 5\nshow 5 64 5\n");
		assertTrue(out.contains("6 64 5 SIGN_POST [Rented]|50/7/true|home|bob"));
		assertTrue(out.contains("[bob] ResidenceSigns:Residence no longer exists, removing Residence Sign."));
		assertTrue(out.contains("5 64 5 AIR"));
		assertEquals(1, read("signs.yml").split("resName").length - 1);
	}

	@Test
	public void breakWithdrawsOffers() throws Exception {
		// Breaking the rented sign evicts bob and withdraws the listing, so the terms-less sign at
		// 6 is refused. Breaking the sale sign does the same for shop's price. All four signs end
		// up either refused or broken, and none stays saved.
		String out = run(RESIDENCES + "sign alice 5 64 5 [Rent]|50/7/t||\nright bob 5 64 5\nbreak alice 5 64 5\nsign alice 6 64 5 [Rent]||home|\n"
			+ "sign alice 40 64 5 [ForSale]|100||\nbreak alice 40 64 5\nsign alice 41 64 5 [ForSale]|||\n");
		assertTrue(out.contains("[alice] ResidenceSigns: bob Evicted, home  is no longer for Rent."));
		assertTrue(out.contains("[alice] ResidenceSigns: Invalid Number of Arguments, try again."));
		assertTrue(out.contains("[alice] ResidenceSigns: Sign Destroyed."));
		assertTrue(out.contains("[alice] ResidenceSigns: No Amount Specified, Try Again."));
		assertFalse(read("signs.yml").contains("resName"));
	}

	@Test
	public void deletedResidenceLosesAllSigns() throws Exception {
		// Deleting the residence fires ResidenceDeleteEvent while it still exists. Both home signs
		// must then turn to AIR, and home must vanish from signs.yml.
		String out = run(RENT_SIGN + "sign alice 6 64 5 [Rent]||home|\nres delete home\nshow 5 64 5\nshow 6 64 5\n");
		assertTrue(out.contains("5 64 5 AIR") && out.contains("6 64 5 AIR"));
		assertFalse(read("signs.yml").contains("home"));
	}

	@Test
	public void outsideRentChangesReachSigns() throws Exception {
		// set removes the rented sign without a break event. unrent then ends bob's lease and
		// fires UNRENT, which should redraw sign 6 as Available. unrentable fires UNRENTABLE,
		// which should remove sign 6. The shop sign is untouched by either.
		String out = run(RENT_SIGN + "sign alice 40 64 5 [Rent]|9/1/f||\nright bob 5 64 5\nsign alice 6 64 5 [Rent]||home|\nset 5 64 5 AIR\n"
			+ "res unrent home\nshow 6 64 5\nres unrentable home\nshow 6 64 5\nshow 40 64 5\n");
		assertTrue(out.contains("6 64 5 SIGN_POST [Rent]|50/7/true|home| Available"));
		assertTrue(out.contains("6 64 5 AIR"));
		assertFalse(out.contains("Exception"));
		assertTrue(out.contains("40 64 5 SIGN_POST [Rent]|9/1/f|shop| Available"));
	}

	@Test
	public void refreshResetsEndedLeasesAndDropsVanishedSigns() throws Exception {
		// bob's one-day, non-repeating lease on home has ended by tick 24500. Signs 40 and 41
		// became AIR with no break event. The test expects the periodic refresh to reset home's
		// sign and to drop shop's entries.
		String out = run(RESIDENCES + "sign alice 5 64 5 [Rent]|50/1/f||\nsign alice 40 64 5 [Rent]|9/1/f||\nsign alice 41 64 5 [Rent]||shop|\n"
			+ "right bob 5 64 5\nset 40 64 5 AIR\nset 41 64 5 AIR\nwait 24500\nshow 5 64 5\n");
		assertTrue(out.contains("5 64 5 SIGN_POST [Rent]|50/1/f|home| Available"));
		assertFalse(out.contains("Exception"));
		assertFalse(read("signs.yml").contains("shop"));
	}

	@Test
	public void signsPersistAndArePutBack() throws Exception {
		run(RENT_SIGN);
		// The second run starts a new world that has no residences. Right after start the saved
		// sign is put back as a sign post with four empty lines.
		String out = run("show 5 64 5\n");
		assertTrue(out.contains("5 64 5 SIGN_POST |||"));
		assertTrue(read("signs.yml").contains("resName: home"));
		out = run("wait 120\nshow 5 64 5\nbreak alice 5 64 5\n");
		// Within 120 ticks the sign is rewritten. Its terms and residence stay empty because home
		// does not exist in this run.
		assertTrue(out.contains("5 64 5 SIGN_POST [Rent]||| Available"));
		assertFalse(out.contains("Exception"));
		assertFalse(read("signs.yml").contains("home"));
	}

	@Test
	public void configIsObeyed() throws Exception {
		writeConfig("UnrentOnRightClick: false\nRemoveFromMarketOnBreak: false\nLanguage: German\nResidenceSignsVersion: 1.0\n");
		// With UnrentOnRightClick false, bob's second click keeps the lease. With
		// RemoveFromMarketOnBreak false, the listing survives the break, so the terms-less sign at
		// 6 succeeds with the German "already rented" message.
		String out = run(RESIDENCES + "sign alice 5 64 5 [Miete]|50/7/t||\nright bob 5 64 5\nright bob 5 64 5\nshow 5 64 5\n"
			+ "break alice 5 64 5\nsign alice 6 64 5 [Miete]||home|\n");
		assertTrue(out.contains("5 64 5 SIGN_POST [Vermietet]|50/7/t|home|bob"));
		assertTrue(out.contains("[alice] ResidenceSigns: Grundstück bereits vermietet, Schild erstellt."));
	}

	@Test
	public void englishHeadersTakeConfiguredLanguage() throws Exception {
		run(RENT_SIGN);
		// The first run writes the language files, German included, before this config switches to
		// German.
		writeConfig("UnrentOnRightClick: true\nRemoveFromMarketOnBreak: true\nLanguage: German\nResidenceSignsVersion: 1.0\n");
		String out = run(RESIDENCES + "sign alice 5 64 5 \u00a71[Rent]|50/7/t|home|\u00a7a Available\nright bob 5 64 5\nshow 5 64 5\n");
		assertTrue(out.contains("5 64 5 SIGN_POST [Miete]|50/7/t|home| Verfügbar"));
	}
}
