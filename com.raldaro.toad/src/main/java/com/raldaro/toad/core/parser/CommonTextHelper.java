package com.raldaro.toad.core.parser;

import com.raldaro.toad.core.IConnector;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qp5j.Chunk;

/**
 * Text helpers shared by all database systems.
 */
public final class CommonTextHelper {

	/**
	 * Matches a name in double quotes, back quotes or brackets, where a doubled quote inside
	 * stands for one quote, or a bare run of word characters, '$' and '#'.
	 */
	private static final String IDENTIFIER = "(?:\"(?:[^\"]|\"\")*\"|`(?:[^`]|``)*`|\\[[^\\]]*\\]|[\\w$#]+)";

	/** The head of a data statement, up to and including the schema qualifier of its target object. */
	private static final Pattern TARGET_SCHEMA = Pattern.compile(
			"^(\\s*(?:(?:INSERT|REPLACE)\\s+(?:IGNORE\\s+)?INTO|UPDATE|DELETE\\s+FROM|MERGE\\s+INTO)\\s+)" + IDENTIFIER + "\\s*\\.\\s*(?=" + IDENTIFIER + ")",
			Pattern.CASE_INSENSITIVE);

	private CommonTextHelper() {
	}

	/**
	 * The statement's text with the schema qualifier of its target object removed, so that it runs
	 * against the connection's current schema; other text is left as it is.
	 */
	public static String removeSchema(Chunk chunk, IConnector connector) {
		String text = chunk.getText();
		if (text == null) {
			return null;
		}
		Matcher matcher = TARGET_SCHEMA.matcher(text);
		// Group 1 keeps the keyword and the blanks after it. The lookahead does not consume the
		// object name, so "UPDATE hr.emp SET x=1" becomes "UPDATE emp SET x=1". Only the head of
		// the text is matched.
		return matcher.find() ? matcher.group(1) + text.substring(matcher.end()) : text;
	}
}
