package com.raldaro.toad.util;

import java.util.Locale;

/**
 * Reads a locale name as database servers give it: "en_US.UTF-8", "de_DE@euro", "en-US",
 * "C"/"POSIX" or the Windows form "English_United States.1252".
 */
public class LocaleParser {

	private final String localeString;

	public LocaleParser(String localeString) {
		this.localeString = localeString;
	}

	/**
	 * The locale; an empty name, "C" and "POSIX" give the US locale, whose formats the C locale
	 * uses.
	 *
	 * @throws ParsingException when the name is no known locale
	 */
	public Locale getLocale() throws ParsingException {
		String name = localeString == null ? "" : localeString.trim();
		// The encoding and modifier are cut off: "en_US.UTF-8" becomes "en_US", and "de_DE@euro"
		// becomes "de_DE".
		int end = indexOfAny(name, ".@");
		if (end >= 0) {
			name = name.substring(0, end);
		}
		if (name.isEmpty() || name.equalsIgnoreCase("C") || name.equalsIgnoreCase("POSIX")) {
			return Locale.US;
		}
		// The split happens at the first '_' or '-' only, so "English_United States" gives the
		// language "English" and the country "United States", space included.
		String[] parts = name.split("[_-]", 2);
		for (Locale locale : Locale.getAvailableLocales()) {
			String country = parts.length > 1 ? parts[1] : "";
			// Codes match forms like "en"/"US"; English display names match the Windows form. A
			// name without a country matches only a locale without one, e.g. "en" gives English
			// with no country.
			boolean codes = locale.getLanguage().equalsIgnoreCase(parts[0]) && locale.getCountry().equalsIgnoreCase(country);
			boolean names = locale.getDisplayLanguage(Locale.ENGLISH).equalsIgnoreCase(parts[0])
					&& locale.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(country);
			if (codes || names) {
				return locale;
			}
		}
		throw new ParsingException("Unknown locale: " + localeString);
	}

	private static int indexOfAny(String s, String chars) {
		for (int i = 0; i < s.length(); i++) {
			if (chars.indexOf(s.charAt(i)) >= 0) {
				return i;
			}
		}
		return -1;
	}
}
