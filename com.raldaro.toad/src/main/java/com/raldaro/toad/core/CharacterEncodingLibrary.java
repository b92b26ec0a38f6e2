/*
 * Merges one or more XML properties resources into a single table that maps encoding IDs to
 * encoding strings. Lookups return the stored value with surrounding whitespace removed, and they
 * throw for unknown IDs.
 */
package com.raldaro.toad.core;

import com.raldaro.toad.util.string.Str;

import java.util.Properties;

public abstract class CharacterEncodingLibrary implements ICharacterEncodingLibrary {
	protected final Properties characterEncodings = new Properties();

	protected CharacterEncodingLibrary(String[] filenames) {
		load(filenames);
	}

	@Override
	public String getCharacterEncoding(String characterEncodingId) {
		String characterEncoding = characterEncodings.getProperty(characterEncodingId);
		// A missing key gives null from getProperty, so unknown IDs and empty values both end up
		// in the exception.
		if (Str.isEmpty(characterEncoding))
			throw new IllegalArgumentException(new StringBuilder("Unknown characterEncoding ID passed, can not find characterEncoding!\nUnknown ID: ").append(characterEncodingId).toString());
		// Trims the value, so "  abc\n" is returned as "abc".
		return getSql(characterEncoding);
	}

	private String getSql(String sql) {
		// Strip leading and trailing whitespace
		String result = sql.replaceFirst("^\\s*", "");
		result = result.replaceFirst("\\s*$", "");
		return result;
	}

	private void load(String[] filenames) {
		// Files are merged in array order, so a key in a later file overrides the same key from an
		// earlier one. The names are resolved against the concrete subclass through getClass(). A
		// resource that is not found or cannot be parsed becomes a RuntimeException that names the
		// file.
		for (String filename : filenames) {
			try {
				Properties props = new Properties();
				props.loadFromXML(getClass().getResourceAsStream(filename));
				characterEncodings.putAll(props);
			} catch (Exception ex) {
				throw new RuntimeException(new StringBuilder("Error while reading characterEncoding file: ").append(filename).toString(), ex);
			}
		}
	}
}
