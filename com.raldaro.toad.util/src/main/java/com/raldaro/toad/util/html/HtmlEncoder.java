package com.raldaro.toad.util.html;

public final class HtmlEncoder {

	private HtmlEncoder() {
	}

	/**
	 * Escapes the characters that have a meaning in HTML text and attribute values; null gives
	 * the empty string.
	 */
	public static String escapeHTML(String text) {
		if (text == null) {
			return "";
		}
		// Sized for text without special characters; each escape makes the result longer.
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			// The ampersand is escaped too, so text must be escaped only once: "&lt;" becomes
			// "&amp;lt;".
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
