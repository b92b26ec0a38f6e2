package com.raldaro.toad.util.filter;

import java.util.regex.Pattern;

/**
 * A filter by a search pattern typed by the user.
 */
public interface IPatternFilter<T> extends IFilter<T> {

	/**
	 * True when the name contains a match of the pattern, read as a case-insensitive regular
	 * expression in which * stands for any text and ? for any character. A null name never
	 * matches.
	 *
	 * @throws java.util.regex.PatternSyntaxException when the pattern is no valid expression
	 */
	default boolean match(String pattern, String name) {
		if (name == null || pattern == null) {
			return false;
		}
		// Other regex characters keep their meaning, e.g. "a.b" matches "axb". Example: "t*_id"
		// becomes "t.*_id".
		String regex = pattern.replace("*", ".*").replace("?", ".");
		// find() means "contains": "ab" matches "xaby". Compiled anew on each call.
		return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(name).find();
	}
}
