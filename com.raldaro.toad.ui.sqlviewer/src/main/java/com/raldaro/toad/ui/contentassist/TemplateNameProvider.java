/*
 * Builds the regexes used both to filter template names and to highlight matched letters in
 * proposal labels. Each pattern splits its input at the last unquoted dot into a qualifier and
 * content. The qualifier is matched literally in a non-capturing group, while each content
 * character or run sits in a capturing group. TemplateNameFilter applies the patterns with
 * matches() to rank names. getStyledDescription runs the same cascade with find() on the shown
 * name and colors the capturing-group spans on the template's styled description.
 */
package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.ui.plsqlviewer.completion.templates.IModelTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.ISqlTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.MisspellTemplate;
import com.raldaro.toad.ui.plsqlviewer.completion.templates.OperatorTemplate;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.util.structures.Tuples;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.TextStyle;

public class TemplateNameProvider {

	/**
	 * Created on the first getInstance call.
	 */
	private static TemplateNameProvider instance;
	private final StyledString.Styler templateStyler;
	
	TemplateNameProvider(StyledString.Styler templateStyler) {
		this.templateStyler = templateStyler;
	}

	public static TemplateNameProvider getInstance() {
		if (instance == null) {
			instance = new TemplateNameProvider(new StyledString.Styler() {
				@Override
				public void applyStyles(TextStyle textStyle) {
					textStyle.foreground = CommonColorRegistry.getColor(0, 0x85, 0xc3);
				}
			});
		}
		return instance;
	}

	/**
	 * Returns the qualifier (up to and including the last unquoted dot) and the rest. For example,
	 * "hr.emp" gives "hr." and "emp", and a string with no such dot gives "" and the whole string.
	 */
	public static Tuples.Pair<String, String> getTemplateContentPair(String prefix, char quotationChar) {
		String content = getContent(prefix, quotationChar);
		String p = prefix.substring(0, prefix.length() - content.length());
		return new Tuples.Pair<>(p, content);
	}

	/**
	 * Content characters in order, with anything between them: "cnt" matches "account".
	 */
	public static String getNameRegexPatternAny(String prefix, char quotationChar) {
		Tuples.Pair<String, String> pair = getTemplateContentPair(prefix, quotationChar);
		StringBuilder sb = new StringBuilder("(?:" + Pattern.quote(pair.a) + ")" + ".*?");
		pair.b.chars().forEach(ch-> sb.append("(" + Pattern.quote(String.valueOf((char) ch))+ ")" + ".*?"));
		return sb.toString();
	}

	/**
	 * Each content character must begin a word or follow an underscore: "ae" matches
	 * "account_entry".
	 */
	public static String getNameRegexPatternInitialLetters(String prefix, char quotationChar) {
		Tuples.Pair<String, String> pair = getTemplateContentPair(prefix, quotationChar);
		StringBuilder sb = new StringBuilder("(?:" + Pattern.quote(pair.a) + ")");
		pair.b.chars().forEach(ch-> sb.append("(?:\\b|_)(" + Pattern.quote(String.valueOf((char) ch)) + ")" + ".*?"));
		return sb.toString();
	}

	public static String getNameRegexCammelCase(String prefix, char quotationChar) {
		Tuples.Pair<String, String> pair = getTemplateContentPair(prefix, quotationChar);
		StringBuilder sb = new StringBuilder("(?:" + Pattern.quote(pair.a) + ")");
		// Empty content gives an empty first group, which matches the empty string.
		String s = pair.b.length() > 0 ? pair.b.substring(0, 1) : "";
		sb.append("(").append(Pattern.quote(s.toLowerCase()))
			.append("|").append(Pattern.quote(s.toUpperCase()))
			.append(")").append(".*?");

		// Later characters are forced to uppercase; callers compile this pattern without
		// CASE_INSENSITIVE.
		pair.b.chars().skip(1).forEach(ch-> sb.append("(" + Pattern.quote(String.valueOf((char) ch).toUpperCase())+ ")" + ".*?"));
		return sb.toString();
	}

	public static String getNameRegexPatternStartsWith(String prefix, char quotationChar) {
		Tuples.Pair<String, String> pair = getTemplateContentPair(prefix, quotationChar);
		// The content must start right after the qualifier at a word boundary: "emp" matches
		// "employees".
		return "(?:" + Pattern.quote(pair.a) + ")" + "(\\b" + Pattern.quote(pair.b) + ")" + ".*";
	}

	public static String getNameRegexPatternFullAnyWord(String prefix, char quotationChar) {
		Tuples.Pair<String, String> pair = getTemplateContentPair(prefix, quotationChar);
		// The content may appear anywhere after the qualifier: "loy" matches "employees".
		return "(?:" + Pattern.quote(pair.a) + ")" + ".*?(" + Pattern.quote(pair.b) + ")" + ".*";
	}

	public static String getNameRegexPatternFullStartAnyWord(String prefix, char quotationChar) {
		Tuples.Pair<String, String> pair = getTemplateContentPair(prefix, quotationChar);
		// The content must start a word or follow an underscore: "ent" matches "account_entry".
		return "(?:" + Pattern.quote(pair.a) + ")" + ".*?(?:\\b|_)(" + Pattern.quote(pair.b) + ")" + ".*";
	}

	public StyledString getStyledDescription(Template template, String content, char quotationChar) {
		// The cast requires callers to pass an ISqlTemplate.
		StyledString description = ((ISqlTemplate)template).getStyledDescription();
		if (template instanceof OperatorTemplate) {
			return description;
		}

		if (template instanceof MisspellTemplate) {
			return description;
		}

		String originalDescription = template.getName();
		String finalContent = content;
		int offset = 0;

		// For model templates, only the text after the last unquoted dot is matched, and only
		// against the model name. Highlights shift by the last position of that name within the
		// original description.
		if (template instanceof IModelTemplate) {
			finalContent = getContent(content, quotationChar);
			offset = ((ISqlTemplate)template).getOriginalDescription().lastIndexOf(((IModelTemplate)template).getModel().getName());
			originalDescription = ((IModelTemplate)template).getModel().getName();
		}

		if (!makeStyled(finalContent, originalDescription, description, offset, quotationChar)) {
			// Retries without a leading quote; for example, "\"emp" is tried as "emp".
			if (finalContent.length() > 1 && finalContent.startsWith(String.valueOf(quotationChar))) {
				makeStyled(finalContent.substring(1), originalDescription, description, offset, quotationChar);
			}
		}

		return description;
	}

	/**
	 * Uses the same order as TemplateNameFilter.matchName; the first pattern that finds a match
	 * stops the cascade.
	 */
	private boolean makeStyled(String finalContent, CharSequence originalDescription, StyledString description, int offset, char quotationChar) {
		if (makeStyled(finalContent, originalDescription, description, offset, quotationChar, Pattern.compile(getNameRegexPatternStartsWith(finalContent, quotationChar), Pattern.CASE_INSENSITIVE))) {
			return true;
		}

		if (makeStyled(finalContent, originalDescription, description, offset, quotationChar, Pattern.compile(getNameRegexPatternInitialLetters(finalContent, quotationChar), Pattern.CASE_INSENSITIVE))) {
			return true;
		}

		if (makeStyled(finalContent, originalDescription, description, offset, quotationChar, Pattern.compile(getNameRegexCammelCase(finalContent, quotationChar)))) {
			return true;
		}

		if (makeStyled(finalContent, originalDescription, description, offset, quotationChar, Pattern.compile(getNameRegexPatternFullStartAnyWord(finalContent, quotationChar), Pattern.CASE_INSENSITIVE))) {
			return true;
		}

		if (makeStyled(finalContent, originalDescription, description, offset, quotationChar, Pattern.compile(getNameRegexPatternFullAnyWord(finalContent, quotationChar), Pattern.CASE_INSENSITIVE))) {
			return true;
		}

		if (makeStyled(finalContent, originalDescription, description, offset, quotationChar, Pattern.compile(getNameRegexPatternAny(finalContent, quotationChar), Pattern.CASE_INSENSITIVE))) {
			return true;
		}

		return false;
	}

	private boolean makeStyled(String finalContent, CharSequence originalDescription, StyledString description, int offset, char quotationChar, Pattern regexPattern) {
		// find() rather than matches(), so a match starting anywhere in the name counts.
		Matcher m = regexPattern.matcher(originalDescription);

		if (m.find()) {
			for (int i = 1; i <= m.groupCount(); i++) {
				// Groups that took no part report start -1, and an empty group at position 0 ends
				// at 0; both are skipped.
				if ((m.start(i) >= 0) && (m.end(i) > 0)) {
					description.setStyle(m.start(i) + offset, m.end(i) - m.start(i), templateStyler);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Returns the text after the last dot that lies outside quotes, judged by an even quote count
	 * at that dot. For example, "\"a.b\".c" gives "c" because the first dot follows a single
	 * quote. An AtomicInteger holds the count so the lambda can update it.
	 */
	private static String getContent(String content, char quotationChar) {
		AtomicInteger counter = new AtomicInteger();
		StringBuilder sb = new StringBuilder();
		content.chars().forEachOrdered(ch-> {
			sb.append((char)ch);
			if ((char) ch == quotationChar) {
				counter.incrementAndGet();
			}
			
			if (((char) ch == '.') && ((counter.get() % 2) == 0)) {
				counter.set(0);
				sb.setLength(0);
			}
		});

		return sb.toString();
	}
}
