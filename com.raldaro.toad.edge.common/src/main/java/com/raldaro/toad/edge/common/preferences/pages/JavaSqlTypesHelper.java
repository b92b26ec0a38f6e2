package com.raldaro.toad.edge.common.preferences.pages;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

/**
 * Names of the java.sql.Types codes, as shown in the export preferences: the constant's name with
 * spaces for underscores, e.g. 2014 is "TIMESTAMP WITH TIMEZONE".
 */
final class JavaSqlTypesHelper {

	private static final Map<Integer, String> NAMES = new HashMap<>();

	static {
		for (Field field : Types.class.getFields()) {
			// Only static int fields are java.sql.Types codes.
			if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
				try {
					// Should two constants share a code, the one read last wins. The order
					// getFields returns is unspecified.
					NAMES.put(field.getInt(null), field.getName().replace('_', ' '));
				} catch (IllegalAccessException e) {
					// public constants of java.sql.Types are always readable
				}
			}
		}
	}

	private JavaSqlTypesHelper() {
	}

	/**
	 * The code itself as text when java.sql.Types has no constant for it (a driver's own type).
	 */
	static String getName(int javaSqlTypesCode) {
		return NAMES.getOrDefault(javaSqlTypesCode, String.valueOf(javaSqlTypesCode));
	}
}
