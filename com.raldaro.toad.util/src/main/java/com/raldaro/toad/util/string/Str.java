package com.raldaro.toad.util.string;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Null-safe string helpers shared by all parts.
 */
public final class Str {

	public static final String NEW_LINE = "\n";

	/** {@link #mask} flag: the inside of '...' literals. */
	public static final int MASK_SINGLE_QUOTES = 1;
	/** {@link #mask} flag: the inside of "..." quoted names. */
	public static final int MASK_DOUBLE_QUOTES = 2;
	/** {@link #mask} flag: "--" line comments up to the end of the line. */
	public static final int MASK_LINE_COMMENTS = 128;
	/** {@link #mask} flag: block comments. */
	public static final int MASK_BLOCK_COMMENTS = 256;

	/** The character that replaces masked text. */
	public static final char MASK_CHAR = 0;

	private Str() {
	}

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	public static boolean notEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * Runs the consumer only for a non-empty string.
	 */
	public static void notEmpty(String s, Consumer<String> consumer) {
		if (!isEmpty(s)) {
			consumer.accept(s);
		}
	}

	/**
	 * Null becomes the empty string, anything else its toString.
	 */
	public static String valueOf(Object o) {
		return o == null ? "" : o.toString();
	}

	public static String join(String separator, Collection<?> items) {
		// A null collection gives the empty string; null items appear as "null".
		return items == null ? "" : items.stream().map(String::valueOf).collect(Collectors.joining(separator));
	}

	public static String join(String separator, Object[] items) {
		return items == null ? "" : join(separator, Arrays.asList(items));
	}

	/**
	 * Lower-cases the text and capitalises its first letter, or the first letter of every word
	 * when allWords is set: "FOREIGN KEY" gives "Foreign key" or "Foreign Key".
	 */
	public static String initcap(String s, boolean allWords) {
		if (isEmpty(s)) {
			return s;
		}
		// Lower-cased first, so only word starts end up upper case. Any character that is not a
		// letter or digit starts a word: "o'neil" with allWords gives "O'Neil".
		char[] chars = s.toLowerCase().toCharArray();
		boolean start = true;
		for (int i = 0; i < chars.length; i++) {
			if (Character.isLetterOrDigit(chars[i])) {
				if (start) {
					chars[i] = Character.toUpperCase(chars[i]);
					if (!allWords) {
						// Without allWords only the first letter or digit is changed, and a
						// leading digit takes that turn, so "1st row" stays as it is.
						break;
					}
				}
				start = false;
			} else {
				start = true;
			}
		}
		return new String(chars);
	}

	/**
	 * First letter upper case, the rest lower case: "TRIAL" gives "Trial".
	 */
	public static String capitalizeFirst(String s) {
		return isEmpty(s) ? s : s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
	}

	/**
	 * Upper-cases the first letter only and keeps the rest as it is.
	 */
	public static String firstLetterToUpperCase(String s) {
		return isEmpty(s) ? s : s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	public static boolean isUpper(String s) {
		// Text without letters, such as "123" or the empty string, counts as upper case.
		return s != null && s.equals(s.toUpperCase());
	}

	/**
	 * Removes every trailing character that is one of chars.
	 */
	public static String rtrim(String s, String chars) {
		if (s == null || chars == null) {
			return s;
		}
		int end = s.length();
		// chars is a set, not a suffix: rtrim("a;,;", ";,") gives "a".
		while (end > 0 && chars.indexOf(s.charAt(end - 1)) >= 0) {
			end--;
		}
		return s.substring(0, end);
	}

	public static String rtrim(String s, char c) {
		return rtrim(s, String.valueOf(c));
	}

	/**
	 * Removes every leading character that is one of chars.
	 */
	private static String ltrim(String s, String chars) {
		if (s == null || chars == null) {
			return s;
		}
		int start = 0;
		while (start < s.length() && chars.indexOf(s.charAt(start)) >= 0) {
			start++;
		}
		return s.substring(start);
	}

	public static String ltrim(String s, char c) {
		return ltrim(s, String.valueOf(c));
	}

	/**
	 * Removes trailing whitespace.
	 */
	public static String trimRight(String s) {
		if (s == null) {
			return null;
		}
		int end = s.length();
		while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) {
			end--;
		}
		return s.substring(0, end);
	}

	/**
	 * Removes leading whitespace.
	 */
	public static String trimLeft(String s) {
		if (s == null) {
			return null;
		}
		int start = 0;
		while (start < s.length() && Character.isWhitespace(s.charAt(start))) {
			start++;
		}
		return s.substring(start);
	}

	public static String getLeadingWhitespaces(String s) {
		return s == null ? "" : s.substring(0, s.length() - trimLeft(s).length());
	}

	public static String removeWhitespaces(String s) {
		return s == null ? null : s.replaceAll("\\s+", "");
	}

	/**
	 * Each character of from becomes the character at the same index of to; where to is shorter
	 * its last character is used, and an empty to deletes the characters: translate(s, "\r", "")
	 * drops carriage returns, translate(s, "\t\n\r", " ") turns them all into spaces.
	 */
	public static String translate(String s, String from, String to) {
		if (s == null || isEmpty(from)) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			int i = from.indexOf(c);
			if (i < 0) {
				sb.append(c);
			} else if (!isEmpty(to)) {
				// Example: translate("abc", "abc", "xy") gives "xyy".
				sb.append(to.charAt(Math.min(i, to.length() - 1)));
			}
		}
		return sb.toString();
	}

	/**
	 * Expands tabs to the next multiple of tabWidth, so columns stay as displayed.
	 */
	public static String replaceTabsBySpace(String s, int tabWidth) {
		if (s == null || s.indexOf('\t') < 0) {
			return s;
		}
		// A width below 1 counts as 1, so the modulo never divides by zero.
		int width = Math.max(tabWidth, 1);
		StringBuilder sb = new StringBuilder();
		int column = 0;
		for (char c : s.toCharArray()) {
			if (c == '\t') {
				// With width 4, a tab at column 1 adds 3 spaces to reach column 4; a tab at column
				// 4 adds a full 4.
				int spaces = width - column % width;
				sb.append(" ".repeat(spaces));
				column += spaces;
			} else {
				sb.append(c);
				// Columns restart after \n or \r; every other character counts as one column.
				column = (c == '\n' || c == '\r') ? 0 : column + 1;
			}
		}
		return sb.toString();
	}

	public static String lpad(String s, int length, char c) {
		String v = valueOf(s);
		return v.length() >= length ? v : String.valueOf(c).repeat(length - v.length()) + v;
	}

	public static String quote(String s) {
		return '"' + valueOf(s) + '"';
	}

	/**
	 * Strips one pair of surrounding double or single quotes.
	 */
	public static String unquote(String s) {
		if (s != null && s.length() >= 2) {
			char first = s.charAt(0);
			// Both ends must hold the same kind of quote, so text that opens with one kind and
			// closes with the other is kept; a bare pair gives the empty string.
			if ((first == '"' || first == '\'') && s.charAt(s.length() - 1) == first) {
				return s.substring(1, s.length() - 1);
			}
		}
		return s;
	}

	/**
	 * Collapses whitespace runs to single spaces and cuts the text to at most max characters,
	 * ending a cut text with "...".
	 */
	public static String shortenText(String s, int max) {
		if (s == null) {
			return null;
		}
		String text = s.trim().replaceAll("\\s+", " ");
		if (text.length() <= max) {
			return text;
		}
		// Example: "hello world" with max 8 gives "hello...", 5 characters plus the dots. With max
		// 3 or less the text is cut without dots; a negative max gives the empty string.
		return max > 3 ? text.substring(0, max - 3) + "..." : text.substring(0, Math.max(max, 0));
	}

	/**
	 * Upper-case hex digits of each byte, separated by spaces: "0A 0B".
	 */
	public static String toHex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(bytes.length * 3);
		for (byte b : bytes) {
			if (sb.length() > 0) {
				sb.append(' ');
			}
			// %02X prints a negative byte as two digits: -1 gives "FF".
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}

	public static String intArrayToString(int[] values) {
		return values == null ? "" : Arrays.stream(values).mapToObj(String::valueOf).collect(Collectors.joining(","));
	}

	/**
	 * Reads numbers separated by commas or whitespace; parts that are not numbers are skipped.
	 */
	public static int[] stringToIntArray(String s) {
		if (isBlank(s)) {
			return new int[0];
		}
		// Example: " 1, x,-2" gives {1, -2}.
		return Arrays.stream(s.trim().split("[,\\s]+")).filter(p -> p.matches("[-+]?\\d+")).mapToInt(Integer::parseInt).toArray();
	}

	/**
	 * Counts the occurrences of c in s.
	 */
	public static int indexOfCount(String s, char c) {
		return indexOfCount(s, c, false);
	}

	public static int indexOfCount(String s, char c, boolean ignoreCase) {
		if (s == null) {
			return 0;
		}
		int count = 0;
		for (int i = 0; i < s.length(); i++) {
			char x = s.charAt(i);
			if (x == c || (ignoreCase && Character.toLowerCase(x) == Character.toLowerCase(c))) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 1-based line and column of an offset: {line, column}.
	 */
	public static int[] getPositionFromOffset(String s, int offset) {
		int line = 1;
		int lineStart = 0;
		// The offset is clamped to 0..length, and null text gives {1, 1}. Example: "ab\ncd" at
		// offset 4 gives {2, 2}.
		int end = Math.min(Math.max(offset, 0), s == null ? 0 : s.length());
		for (int i = 0; i < end; i++) {
			if (s.charAt(i) == '\n') {
				line++;
				lineStart = i + 1;
			}
		}
		return new int[] { line, end - lineStart + 1 };
	}

	/**
	 * Offset where the 0-based line starts; past the last line the text length.
	 */
	public static int getLineOffset(String s, int line) {
		if (s == null || line <= 0) {
			return 0;
		}
		int current = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '\n' && ++current == line) {
				return i + 1;
			}
		}
		return s.length();
	}

	/**
	 * True when the whole text matches the regular expression; null text never matches.
	 */
	public static boolean regexMatch(String s, String regex, boolean caseSensitive) {
		return s != null && Pattern.compile(regex, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE).matcher(s).matches();
	}

	/**
	 * Turns a search text with the wildcards * (any text) and ? (one character) into a pattern;
	 * everything else is taken literally.
	 */
	public static Pattern createRegEx(String wildcardPattern, int flags) {
		// A null pattern becomes the empty string, which matches only empty text.
		return Pattern.compile(wildcardToRegex(valueOf(wildcardPattern)), flags);
	}

	/**
	 * Case-insensitive match of the whole text against a pattern with the wildcards * and ?.
	 */
	public static boolean wildcardMatch(String s, String wildcardPattern) {
		return s != null && createRegEx(wildcardPattern, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(s).matches();
	}

	private static String wildcardToRegex(String wildcard) {
		StringBuilder sb = new StringBuilder();
		StringBuilder literal = new StringBuilder();
		for (char c : wildcard.toCharArray()) {
			if (c == '*' || c == '?') {
				if (literal.length() > 0) {
					// Literal runs are quoted, so characters such as . or ( in the search text
					// match only themselves: "a.b*" becomes \Qa.b\E.*.
					sb.append(Pattern.quote(literal.toString()));
					literal.setLength(0);
				}
				sb.append(c == '*' ? ".*" : ".");
			} else {
				literal.append(c);
			}
		}
		if (literal.length() > 0) {
			sb.append(Pattern.quote(literal.toString()));
		}
		return sb.toString();
	}

	/**
	 * Replaces the parts of SQL text chosen by the MASK_* flags with {@link #MASK_CHAR}, keeping
	 * the length and the line breaks, so the rest can be scanned by index. Quote characters and
	 * comment markers of a masked part are masked too, except the quotes of masked literals.
	 */
	public static String mask(String s, int flags) {
		if (s == null) {
			return null;
		}
		char[] c = s.toCharArray();
		int i = 0;
		while (i < c.length) {
			char ch = c[i];
			// A quoted part runs to the next quote of the same kind; a doubled quote inside it is
			// an escaped quote and does not end it.
			if ((ch == '\'' || ch == '"')) {
				int end = i + 1;
				while (end < c.length) {
					if (c[end] == ch) {
						if (end + 1 < c.length && c[end + 1] == ch) {
							end += 2;
							continue;
						}
						break;
					}
					end++;
				}
				if ((flags & (ch == '\'' ? MASK_SINGLE_QUOTES : MASK_DOUBLE_QUOTES)) != 0) {
					// Only the inside is masked; an unclosed quote is masked to the end of the
					// text.
					fill(c, i + 1, Math.min(end, c.length));
				}
				i = end + 1;
			} else if (ch == '-' && i + 1 < c.length && c[i + 1] == '-') {
				// The comment ends before the line break, which stays unmasked.
				int end = i;
				while (end < c.length && c[end] != '\n' && c[end] != '\r') {
					end++;
				}
				if ((flags & MASK_LINE_COMMENTS) != 0) {
					fill(c, i, end);
				}
				i = end;
			} else if (ch == '/' && i + 1 < c.length && c[i + 1] == '*') {
				int close = s.indexOf("*/", i + 2);
				int end = close < 0 ? c.length : close + 2;
				if ((flags & MASK_BLOCK_COMMENTS) != 0) {
					fill(c, i, end);
				}
				i = end;
			} else {
				i++;
			}
		}
		return new String(c);
	}

	private static void fill(char[] c, int from, int to) {
		for (int i = from; i < to; i++) {
			// Line breaks stay so that line and column positions match the original text.
			if (c[i] != '\n' && c[i] != '\r') {
				c[i] = MASK_CHAR;
			}
		}
	}

	/**
	 * The text as a URL when it is one.
	 */
	public static Optional<URL> getUrl(String s) {
		if (isBlank(s)) {
			return Optional.empty();
		}
		try {
			URL url = new URL(s.trim());
			// toURI also rejects text that URL accepts but that is not a valid URI, such as one
			// with a space.
			url.toURI();
			return Optional.of(url);
		} catch (MalformedURLException | java.net.URISyntaxException e) {
			return Optional.empty();
		}
	}

	/**
	 * True for an http or https URL whose server answers a HEAD request without an error status.
	 */
	public static boolean isValidAndActiveHttpUrl(String s) {
		Optional<URL> url = getUrl(s).filter(u -> "http".equalsIgnoreCase(u.getProtocol()) || "https".equalsIgnoreCase(u.getProtocol()));
		if (url.isEmpty()) {
			return false;
		}
		try {
			// HEAD fetches no body; connect and read each wait at most 3 seconds, and any failure
			// gives false.
			HttpURLConnection connection = (HttpURLConnection) url.get().openConnection();
			connection.setRequestMethod("HEAD");
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			try {
				return connection.getResponseCode() < 400;
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			return false;
		}
	}
}
