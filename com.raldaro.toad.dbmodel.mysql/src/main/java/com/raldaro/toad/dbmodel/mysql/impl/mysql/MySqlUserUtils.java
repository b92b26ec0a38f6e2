/*
 * Static helpers for MySQL account names of the form user@host. They split such a name into
 * unquoted user and host parts, tell whether a name holds unescaped % or _ wildcards, strip
 * backslash escapes from those wildcards, and join user and host back into script or
 * identification form.
 */
package com.raldaro.toad.dbmodel.mysql.impl.mysql;

import com.raldaro.toad.model.ITextHelper;

import java.util.InputMismatchException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MySqlUserUtils {
	private static final String QUOTATION_CHAR = "`";
	
	private static final String ALTERNATIVE_QUOTATION_CHAR = "'";
	
	private static Pattern backslashPercPattern = Pattern.compile("(\\\\%)");
	private static Pattern backslashUnderPattern = Pattern.compile("(\\\\_)");
	private static Pattern percPattern = Pattern.compile("(%)");
	private static Pattern underPattern = Pattern.compile("(_)");
	
	private MySqlUserUtils() {}

	private static int getNumberOfOccurences(String value, Pattern pattern) {
		int occurences = 0;
		Matcher matcher = pattern.matcher(value);
		while (matcher.find()) {
			occurences += 1;
		}
		return occurences;
	}
	
	/**
	 * Returns true when some % or _ lacks a preceding backslash. For example, "a\%b" has one % and
	 * one \% and gives false, while "a%b" has one % and no \% and gives true.
	 */
	public static boolean isWildcard(String value) {
		int numberOfPercOccurences = getNumberOfOccurences(value, percPattern);
		int numberOfBackslashPercOccurences = getNumberOfOccurences(value, backslashPercPattern);
		int numberOfUnderOccurences = getNumberOfOccurences(value, underPattern);
		int numberOfBackslashUnderOccurences = getNumberOfOccurences(value, backslashUnderPattern);
		
		if (numberOfPercOccurences == numberOfBackslashPercOccurences && numberOfUnderOccurences == numberOfBackslashUnderOccurences) {
			return false;
		} else {
			return true;
		}
		
	}
	
	public static String[] parseUserNameHost(String userName) {
		String user;
		String host;
		if (userName == null) {
			throw new InputMismatchException("Name of the user must have format username@host or username");
		}
		
		int atPosition = userName.lastIndexOf('@');
		if (atPosition >= 0) {
			user = scriptIdentifierToModelName(userName.substring(0, atPosition).trim());
			if (userName.length() < atPosition + 1) {
				throw new InputMismatchException("Name of the user must have format username@host or username");
			}
			if (userName.length() == atPosition + 1) {
				host = "";
			} else {
				host = scriptIdentifierToModelName(userName.substring(atPosition + 1));
			}
		} else {
			user = scriptIdentifierToModelName(userName);
			host = "%";
		}
		
		return new String[] {
				user,
				host
		};
	}
	
	private static String scriptIdentifierToModelName(final String scriptIdentifier) {
		final String modelName;
		// Only strings of two or more characters are unquoted, so a lone quote character comes
		// back as is. In the single-quoted form, backslash-escaped backticks, backslash-escaped
		// single quotes and doubled single quotes each become one character, so 'o''neil' becomes
		// o'neil.
		if (scriptIdentifier.length() > 1 && scriptIdentifier.startsWith(ALTERNATIVE_QUOTATION_CHAR)) {
			// cut just the first and the last quotation character
			modelName = scriptIdentifier.substring(1, scriptIdentifier.length()-1).replace("\\" + QUOTATION_CHAR, QUOTATION_CHAR).replace("\\"+ALTERNATIVE_QUOTATION_CHAR, ALTERNATIVE_QUOTATION_CHAR).replace(ALTERNATIVE_QUOTATION_CHAR + ALTERNATIVE_QUOTATION_CHAR, ALTERNATIVE_QUOTATION_CHAR);
		} else if (scriptIdentifier.length() > 1 && scriptIdentifier.startsWith(QUOTATION_CHAR)) {
			// The backtick form only collapses doubled backticks.
			modelName = scriptIdentifier.substring(1, scriptIdentifier.length()-1).replace(QUOTATION_CHAR + QUOTATION_CHAR, QUOTATION_CHAR);
		} else {
			modelName = scriptIdentifier;
		}
		return modelName;
	}

	private  enum EDatabaseWildcardPatternCharacter {
		UNDERSCORE('_'),
		PERCENT('%');

		public static final char ESCAPE_CHAR = '\\';

		private EDatabaseWildcardPatternCharacter(char wildcardChar) {
			this.wildcardChar = wildcardChar;
		}

		public char getWildcardChar() { return wildcardChar; }

		private char wildcardChar;
	}

	/**
	 * Replaces \_ with _ and \% with %, so "a\_b\%" becomes "a_b%"; other backslashes are left
	 * alone.
	 */
	public static String removeEscapeCharacters(String userName) {
		String noEscUserName = userName;
		for (EDatabaseWildcardPatternCharacter element : EDatabaseWildcardPatternCharacter.values()) {
			noEscUserName = noEscUserName.replace(new String(new char[] {EDatabaseWildcardPatternCharacter.ESCAPE_CHAR, element.getWildcardChar()}), new String(new char[] {element.getWildcardChar()}));
		}
		return noEscUserName;
	}

	/**
	 * A user that already contains the helper's quotation string is wrapped in single quotes
	 * instead, without escaping. An empty user or host becomes two quotation strings, and anything
	 * else goes through textHelper.makeScriptName.
	 */
	public static String makeScriptName(ITextHelper textHelper, String user, String host) {
		String theUser;
		if (user.contains(textHelper.getQuotation())) {
			theUser = "'" + user + "'";
		} else {
			if ("".equals(user)) {
				theUser = textHelper.getQuotation() + textHelper.getQuotation();
			} else {
				theUser = textHelper.makeScriptName(user);
			}
		}
		String theHost;
		if ("".equals(host)) {
			theHost = textHelper.getQuotation() + textHelper.getQuotation();
		} else {
			theHost = textHelper.makeScriptName(host);
		}
		
		return theUser + "@" + theHost;
	}
	
	public static String makeIdentificationName(String user, String host) {
		String theUser;
		if (user.contains("'")) {
			theUser = QUOTATION_CHAR + user + QUOTATION_CHAR;
		} else if (user.contains(QUOTATION_CHAR)) {
			theUser = "'" + user + "'";
		} else {
			theUser = user;
		}
		return theUser + "@" + host;
	}

}
