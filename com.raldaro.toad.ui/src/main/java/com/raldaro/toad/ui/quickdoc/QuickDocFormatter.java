/*
 * Static helpers that turn plain text or PL doc comments into HTML paragraphs for quick doc.
 */
package com.raldaro.toad.ui.quickdoc;

import com.raldaro.toad.util.string.Str;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class QuickDocFormatter {

	/**
	 * Null or blank text gives null. Text without "<p>" has trailing whitespace removed and each
	 * newline turned into a paragraph break, and the result is wrapped in <p>…</p> where needed;
	 * for example "a\nb  " becomes "<p>a</p><p>b</p>".
	 */
	public static String plainTextToHTML(String text) {
		if (text != null && text.trim().length() != 0) {
			String content = text.trim();
			if (content.indexOf("<p>") == -1) {
			    content = Str.rtrim(content, "\r\n \t");
			    content = content.replaceAll("\\n", "</p><p>");
			}
			if (!content.startsWith("<p>"))
			    content = "<p>" + content;
			if (!content.endsWith("</p>"))
			    content = content + "</p>";
			return content;
		} else {
			return null;
		}
	}

	public static String plDocToHtml(String plDoc) {
		StringBuilder buf = new StringBuilder();
		// Delimiters are returned as tokens, so spaces and newlines are copied into the output
		// unchanged except while a bold word is pending.
		StringTokenizer tok = new StringTokenizer(plDoc == null ? "" : plDoc, " \t\n", true);
		boolean firstToken = true;
		boolean nextTokenBold = false;
		// Each first* flag makes its section title appear only once, however many tags of that
		// kind occur.
		boolean firstParameter = true;
		boolean firstException = true;
		boolean firstSee = true;

		while(tok.hasMoreTokens()) {
			String token = tok.nextToken();
			// After @param or @exception the next non-blank token, the name, is written in bold
			// inside a param paragraph.
			if ("@param".equals(token)) {
				if (firstParameter) {
					buf.append("<p class=\"title\">Parameters:</p>");
					firstParameter = false;
				}
				buf.append("<p class=\"param\"><b>");
				nextTokenBold = true;
			} else if ("@return".equals(token)) {
				buf.append("<p class=\"title\">Returns:</p><p class=\"return\">");
			} else if ("@author".equals(token)) {
				buf.append("<p class=\"title\">Author:</p><p class=\"return\">");
			} else if ("@since".equals(token)) {
				buf.append("<p class=\"title\">Since:</p><p class=\"return\">");
			} else if ("@deprecated".equals(token)) {
				buf.append("<p class=\"title\">deprecated</p><p class=\"return\">");	
			} else if ("@exception".equals(token)) {
				if (firstException) {
					buf.append("<p class=\"title\">Exceptions:</p>");
					firstException = false;
				}
				buf.append("<p class=\"param\"><b>");
				nextTokenBold = true;
			} else if ("@see".equals(token)) {
				// The first @see opens a "See also" paragraph; each later one only adds a line
				// break before its bold target.
				if (firstSee) {
					buf.append("<p class=\"title\">See also:</p><p class=\"return\">");
					firstSee = false;
				} else {
					buf.append("<br>");	
				}
				nextTokenBold = true;
			} else {
				if (nextTokenBold) {
					// The pattern matches whitespace-only tokens, so blanks between a tag and its
					// name are dropped rather than placed inside the bold.
					if (!Pattern.matches("\\s*{1,}", token)) {
						buf.append(token);
						buf.append("</b>");
						nextTokenBold = false;
					}
				} else {
					// The first non-blank plain token opens a paragraph, unless that token is
					// itself "<p>"; for example "Gets a row" becomes "<p>Gets a row".
					if (firstToken && !Pattern.matches("\\s*{1,}", token)) {
						if (!"<p>".equals(token))
							buf.append("<p>");
						firstToken = false;
					} 
					buf.append(token);
				}
			}
		}
		return buf.toString();
	}

}
