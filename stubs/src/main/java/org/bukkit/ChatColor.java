// Stand-in for the Bukkit API: colour codes.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only RED exists in this stub; Bukkit's ChatColor defines every colour and format code.
	 */
	RED;

	@Override
	public String toString() {
		return "\u00a7c";
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] chars = textToTranslate.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[i + 1]) >= 0) {
				chars[i] = '\u00a7';
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}
}
