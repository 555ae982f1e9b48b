/*
 * Checks the refusals and fallbacks beneath the features: term parsing, refused signs, actions by
 * players who are neither owner nor renter, reload access, a missing Vault, and repairs to the
 * config and language settings. Each expected message is matched together with the "\n" and show
 * line that follow it, so nothing may be printed in between.
 */
package syveVio.ResidenceSigns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules and error paths that the features rest on.
 */
public class RulesTest extends ServerRun {

	@Test
	public void lineOneSplitsAtTwoSlashes() {
		ResidenceSignsListener listener = new ResidenceSignsListener(null);
		// sortLineTwo is called directly on a listener built without a plugin. Text with fewer
		// than two slashes, such as "50/7" or "50", gives three "null" strings rather than a
		// shorter array.
		assertArrayEquals(new String[] { "50", "7", "t" }, listener.sortLineTwo("50/7/t"));
		assertArrayEquals(new String[] { "null", "null", "null" }, listener.sortLineTwo("50/7"));
		assertArrayEquals(new String[] { "null", "null", "null" }, listener.sortLineTwo("50"));
	}

	@Test
	public void badRentSignsAreRefused() throws Exception {
		// Sign 5 has no terms and sign 6 has only "50", so both are removed to AIR. Sign 41 fails
		// because RentManager will not list shop while it has a sale price.
		String out = run(RESIDENCES + "sign alice 5 64 5 [Rent]|||\nshow 5 64 5\nsign alice 6 64 5 [Rent]|50||\nshow 6 64 5\n"
			+ "sign bob 7 64 5 [Rent]|50/7/t||\nshow 7 64 5\n"
			+ "sign alice 40 64 5 [ForSale]|100||\nsign alice 41 64 5 [Rent]|50/7/t||\nshow 41 64 5\n");
		assertTrue(out.contains("[alice] ResidenceSigns: Invalid Number of Arguments, try again.\n5 64 5 AIR\n"));
		assertTrue(out.contains("[alice] ResidenceSigns: Invalid Number of Arguments, try again.\n6 64 5 AIR\n"));
		// Unlike alice's refused signs, bob's refused sign stays as a sign post with his text.
		assertTrue(out.contains("[bob] ResidenceSigns: You Do Not have Permission To Create This Sign.\n7 64 5 SIGN_POST [Rent]|50/7/t||\n"));
		assertTrue(out.contains("[alice] ResidenceSigns: Unable to Rent, Try Again.\n41 64 5 AIR\n"));
		assertFalse(read("signs.yml").contains("home"));
	}

	@Test
	public void badSaleSignsAreRefused() throws Exception {
		String out = run(RESIDENCES + "sign alice 40 64 5 [ForSale]|||\nshow 40 64 5\nsign bob 41 64 5 [ForSale]|100||\nshow 41 64 5\n");
		assertTrue(out.contains("[alice] ResidenceSigns: No Amount Specified, Try Again.\n40 64 5 AIR\n"));
		assertTrue(out.contains("[bob] ResidenceSigns: You Are Not The Owner Of This Residence.\n41 64 5 AIR\n"));
		// Both refused sale signs leave shop with no saved entry.
		assertFalse(read("signs.yml").contains("shop"));
	}

	@Test
	public void othersCannotUnrentOrBreak() throws Exception {
		String out = run(FeaturesTest.RENT_SIGN + "right bob 5 64 5\nright carol 5 64 5\nbreak carol 5 64 5\nshow 5 64 5\n");
		assertTrue(out.contains("[carol] ResidenceSigns: You Aren't The Player Renting This Residence."));
		assertTrue(out.contains("[carol] ResidenceSigns: You Are Not The Owner Of This Residence."));
		assertTrue(out.contains("5 64 5 SIGN_POST [Rented]|50/7/t|home|bob"));
	}

	@Test
	public void reloadNeedsPlayerWithRsAdmin() throws Exception {
		// The console's hasPermission always answers true, yet it still gets the usage text, so
		// reload also needs a player sender.
		String out = run("cmd bob rs reload\ncmd console rs reload\n");
		assertTrue(out.contains("[bob] Usage: /rs [reload]") && out.contains("[CONSOLE] Usage: /rs [reload]"));
		assertFalse(out.contains("Reloaded"));
	}

	@Test
	public void withoutVaultNobodyHoldsAPermission() throws Exception {
		// With Vault left out, bob's sign for alice's home is refused, while alice's own sign
		// still works. Even a player granted rs.admin cannot reload, and nothing throws.
		String out = run(RESIDENCES + "sign alice 5 64 5 [Rent]|50/7/t||\nsign bob 6 64 5 [Rent]|50/7/t|home|\nright bob 5 64 5\nshow 5 64 5\n"
			+ "perm alice rs.admin\ncmd alice rs reload\n", "Vault");
		assertTrue(out.contains("[bob] ResidenceSigns: You Do Not have Permission To Create This Sign."));
		assertTrue(out.contains("5 64 5 SIGN_POST [Rented]|50/7/t|home|bob"));
		assertTrue(out.contains("[alice] Usage: /rs [reload]"));
		assertFalse(out.contains("Exception"));
	}

	@Test
	public void configMissingAKeyIsReplaced() throws Exception {
		writeConfig("UnrentOnRightClick: false\nLanguage: German\n");
		String out = run("");
		assertTrue(out.contains("Config.yml Out Of Date, Updating..."));
		// The old file's UnrentOnRightClick false is not kept; the whole file is rewritten with
		// the defaults.
		assertTrue(read("config.yml").contains("UnrentOnRightClick: true\nRemoveFromMarketOnBreak: true\nLanguage: English"));
	}

	@Test
	public void missingLanguageFallsBackToEnglish() throws Exception {
		writeConfig("UnrentOnRightClick: true\nRemoveFromMarketOnBreak: true\nLanguage: Klingon\nResidenceSignsVersion: 1.0\n");
		String out = run(FeaturesTest.RENT_SIGN + "show 5 64 5\n");
		// An unknown language name falls back to English sign text.
		assertTrue(out.contains("Klingon.yml not found, Setting to Default."));
		assertTrue(out.contains("5 64 5 SIGN_POST [Rent]|50/7/t|home| Available"));
	}
}
