package com.raldaro.toad.util;

/**
 * Converts enum constants to and from SQL keywords: underscores in a constant's name stand for
 * spaces, so CONTAINS_SQL is "CONTAINS SQL".
 */
public final class EnumHelper {

	private EnumHelper() {
	}

	/**
	 * The constant's name with underscores as spaces; null gives null.
	 */
	public static String enumToString(Enum<?> value) {
		return value == null ? null : value.name().replace('_', ' ');
	}

	public static <T extends Enum<?>> T stringToEnum(String text, Class<T> enumClass) {
		return stringToEnum(text, enumClass, null);
	}

	/**
	 * The constant written as the text, ignoring case and surrounding blanks; the default value
	 * when the text is null or names no constant.
	 */
	public static <T extends Enum<?>> T stringToEnum(String text, Class<T> enumClass, T defaultValue) {
		if (text == null) {
			return defaultValue;
		}
		// Blanks become underscores, so "contains sql" reaches CONTAINS_SQL.
		String name = text.trim().replace(' ', '_');
		// An exact match is tried first. Constants that differ only in case then resolve to the
		// one written exactly; the case-blind pass runs only when none matches.
		for (T constant : enumClass.getEnumConstants()) {
			if (constant.name().equals(name)) {
				return constant;
			}
		}
		for (T constant : enumClass.getEnumConstants()) {
			if (constant.name().equalsIgnoreCase(name)) {
				return constant;
			}
		}
		return defaultValue;
	}
}
