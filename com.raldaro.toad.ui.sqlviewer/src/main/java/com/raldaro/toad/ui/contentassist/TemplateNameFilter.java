/*
 * Decides whether a template stays in the completion list for the typed prefix, and records on the
 * input how well it matched. match applies fixed exceptions first, then fuzzy name matching
 * against the raw prefix, then again with quotes stripped. matchName tries the
 * TemplateNameProvider regexes from strictest to loosest and stops at the first hit, setting
 * priority 1 to 5.
 */
package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.util.string.Str;
import com.raldaro.toad.util.structures.Tuples;

import java.util.regex.Pattern;

public class TemplateNameFilter {

	public static boolean match(TemplateNameFilterInput input, char quotationChar) {
		// Misspell templates always match and leave the priority untouched.
		if (input.isMisspellTemplate()) {
			return true;
		}

		if (input.isFolderTemplate) {
			input.setPriority(1);
			return true;
		}

		// Hides a template whose whole pattern equals the typed text, such as pattern "commit"
		// after typing "commit". The $ is doubled because template patterns write a literal $ as
		// $$.
		if (input.pattern.equals(input.prefix.replace("$", "$$")))
			return false;

		if (matchName(input.prefix, input, quotationChar)) {
			return true;
		}

		// Keyword templates can match only by name against the raw prefix.
		if (input.isKeywordTemplate) {
			return false;
		}

		if (input.validPrefixes.contains(input.prefix)) {
			return true;
		}

		// For example, "\"emp" is retried as "emp".
		String prefixUnqotedTrimmed = input.prefix.replaceAll(input.quotation, "").trim();

		if (matchName(prefixUnqotedTrimmed, input, quotationChar)) {
			return true;
		}

		return false;
	}

	/**
	 * For template names matches priorities in order:
	 * <p/>
	 * 1 - template name starts with provided prefix<br />
	 * 2 - template name initial letters or camel case match to provided prefix<br />
	 * 3 - template name start words match to provided prefix<br />
	 * 4 - template name words match to provided prefix<br />
	 * 5 - any letter from template name match to provided prefix in certain order<br />
	 *
	 * @return true - if match
	 */
	private static boolean matchName(String prefix, TemplateNameFilterInput input, char quotationChar) {
		// Both strings are split at their last unquoted dot; for example, "hr.emp" gives "hr." and
		// "emp".
		Tuples.Pair<String, String> templatePair = TemplateNameProvider.getTemplateContentPair(getNameWithoutAlias(input), quotationChar);
		Tuples.Pair<String, String> prefixPair = TemplateNameProvider.getTemplateContentPair(prefix, quotationChar);

		// A prefix without a qualifier drops the template's qualifier, so "emp" can match
		// "hr.employees".
		if (!Str.isEmpty(templatePair.a) && Str.isEmpty(prefixPair.a)) {
			templatePair.a = "";
		}

		String name = templatePair.a + templatePair.b;
		Pattern p = Pattern.compile(TemplateNameProvider.getNameRegexPatternStartsWith(prefix, quotationChar), Pattern.CASE_INSENSITIVE);

		// matches() requires the regex to cover the whole name; "emp" against "employees" succeeds
		// here with priority 1.
		if (p.matcher(name).matches()) {
			input.setPriority(1);
			return true;
		}

		p = Pattern.compile(TemplateNameProvider.getNameRegexPatternInitialLetters(prefix, quotationChar), Pattern.CASE_INSENSITIVE);

		if (p.matcher(name).matches()) {
			input.setPriority(2);
			return true;
		}

		// Case-sensitive, and the prefix arrives lowercased: "gn" matches "getName" because the
		// first letter may be either case and later letters must be uppercase.
		p = Pattern.compile(TemplateNameProvider.getNameRegexCammelCase(prefix, quotationChar));

		if (p.matcher(name).matches()) {
			input.setPriority(2);
			return true;
		}

		p = Pattern.compile(TemplateNameProvider.getNameRegexPatternFullStartAnyWord(prefix, quotationChar), Pattern.CASE_INSENSITIVE);

		if (p.matcher(name).matches()) {
			input.setPriority(3);
			return true;
		}

		p = Pattern.compile(TemplateNameProvider.getNameRegexPatternFullAnyWord(prefix, quotationChar), Pattern.CASE_INSENSITIVE);

		if (p.matcher(name).matches()) {
			input.setPriority(4);
			return true;
		}

		p = Pattern.compile(TemplateNameProvider.getNameRegexPatternAny(prefix, quotationChar), Pattern.CASE_INSENSITIVE);

		if (p.matcher(name).matches()) {
			input.setPriority(5);
			return true;
		}

		return false;
	}

	/**
	 * For example, a seven-character name with a two-character alias leaves the first five
	 * characters.
	 */
	private static String getNameWithoutAlias(TemplateNameFilterInput input) {
		return input.name.substring(0, input.name.length() - input.alias.length());
	}
}
