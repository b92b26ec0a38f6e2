/*
 * Builds a display name for a model type once, in the constructor, and derives an English plural
 * from it on request.
 */
package com.raldaro.toad.util;

import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.util.string.Str;

public class ModelTypeDisplayString {

	private static final String UNDEFINED = "UNDEFINED";
	private final String displayString;

	public ModelTypeDisplayString(ModelType modelType) {
		displayString = Str.initcap(modelType.getName(), false);
	}

	@Override
	public String toString() {
		return displayString;
	}

	/**
	 * Suffix checks are case-sensitive on lowercase letters. For example, "Index" becomes
	 * "Indexes", "Policy" becomes "Policies" and "Table" becomes "Tables". The name UNDEFINED, in
	 * any case, is returned unchanged.
	 */
	public String toPlural() {
		String pluralString = displayString;

		if (UNDEFINED.equalsIgnoreCase(pluralString)) {
			return pluralString;
		} else if (pluralString.endsWith("s") || pluralString.endsWith("x")) {
			return pluralString + "es";
		} else if (pluralString.endsWith("y")) {
			pluralString = pluralString.substring(0, pluralString.length() - 1);
			return pluralString + "ies";
		} else {
			return pluralString + "s";
		}
	}

}
