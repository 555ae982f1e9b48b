// Stand-in for Bukkit's ChatColor: each colour reads as its colour code in text.
package org.bukkit;

public enum ChatColor {

	/**
	 * Only seven of Bukkit's colours exist here.
	 */
	DARK_BLUE('1'), DARK_GREEN('2'), GOLD('6'), GREEN('a'), RED('c'), WHITE('f'), YELLOW('e');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }

	/** Text without its colour codes, as the stand-in server prints it. */
	public static String stripColor(String text) { return text == null ? null : text.replaceAll("\u00a7.", ""); }
}
