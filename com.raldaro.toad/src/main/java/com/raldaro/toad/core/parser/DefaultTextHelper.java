package com.raldaro.toad.core.parser;

import com.raldaro.toad.model.IOwner;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.ModelName;

import java.util.regex.Pattern;

/**
 * Text helper of SQL 92 names, used where no connector gives a database specific one: names are
 * quoted with '"' (inner quotes doubled), literals with '\'' (inner quotes doubled), unquoted names
 * are stored in upper case, and a name may end with an "@" database link (see DefaultModelName).
 */
public class DefaultTextHelper implements ITextHelper {

	/**
	 * Shared instance. The constructor is protected so dialect helpers can subclass it.
	 */
	private static final DefaultTextHelper INSTANCE = new DefaultTextHelper();

	private static final char QUOTE = '"';
	private static final String QUOTATION = String.valueOf(QUOTE);
	private static final int MAX_NAME_LENGTH = 128;

	/** A quoted part (doubled quotes inside) or a run of characters up to the next "." or "@". */
	private static final Pattern TOKENIZE_PATTERN = Pattern.compile("\"(?:[^\"]|\"\")*\"|[^.@\"]+");
	/** Quoted parts, or characters other than blanks, operators and list characters. */
	private static final Pattern NAME_PATTERN = Pattern.compile("^(?:\"(?:[^\"]|\"\")*\"|[^\\s;,()'=<>+*/|\"])*$");
	/**
	 * A name needs quotes unless it starts with an upper-case letter, so "emp" gets quoted.
	 * Unquoted, it would be read back as "EMP".
	 */
	private static final Pattern SIMPLE_NAME_PATTERN = Pattern.compile("[A-Z][A-Z0-9_$#]*");

	protected DefaultTextHelper() {
	}

	public static DefaultTextHelper getInstance() {
		return INSTANCE;
	}

	@Override
	public String makeQuoted(String name) {
		String quotation = getQuotation();
		// The quote comes from getQuotation(), so a subclass that overrides getQuotationChar
		// changes it here too. For example, emp"x becomes "emp""x". A null name throws
		// NullPointerException.
		return quotation + name.replace(quotation, quotation + quotation) + quotation;
	}

	@Override
	public String makeUnquoted(String name) {
		String quotation = getQuotation();
		// isQuoted requires at least 2 characters, so a lone quote is returned as it is.
		return isQuoted(name) ? name.substring(1, name.length() - 1).replace(quotation + quotation, quotation) : name;
	}

	@Override
	public String makeQuotedLiteral(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	@Override
	public String makeUnquotedLiteral(String literal) {
		if (literal != null && literal.length() > 1 && literal.startsWith("'") && literal.endsWith("'")) {
			return literal.substring(1, literal.length() - 1).replace("''", "'");
		}
		return literal;
	}

	@Override
	public String escape(String value) {
		// Backslashes are doubled first, so the backslashes added before quotes are not doubled
		// again.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace(QUOTATION, "\\" + QUOTATION);
	}

	/** No formatter for the default dialect: the text is returned as is. */
	@Override
	public String format(String value) {
		return value;
	}

	@Override
	public String makeScriptName(IOwner owner) {
		String parent = owner.getParentName();
		String name = makeScriptName(owner.getName());
		// A null or empty parent gives the bare name. For example, parent "SCOTT" and name "emp"
		// give SCOTT."emp".
		return parent == null || parent.isEmpty() ? name : makeScriptName(parent) + "." + name;
	}

	@Override
	public String makeScriptName(String name) {
		return isSimpleName(name) ? name : makeQuoted(name);
	}

	@Override
	public String getInternalCollectionName(String string) {
		return getNameFromInputString(string);
	}

	/** A quoted input keeps its case without the quotes, an unquoted one is stored in upper case. */
	@Override
	public String getNameFromInputString(String name) {
		// A null name fails isQuoted and then throws NullPointerException at toUpperCase.
		return isQuoted(name) ? makeUnquoted(name) : name.toUpperCase();
	}

	@Override
	public String getNameFromUserInput(String string) {
		// Input that is already quoted is kept exactly as typed. Other input is quoted only when
		// it is not a simple name.
		return isQuoted(string) ? string : makeScriptName(string);
	}

	@Override
	public int getMaxNameLength() {
		return MAX_NAME_LENGTH;
	}

	@Override
	public char getQuotationChar() {
		return QUOTE;
	}

	@Override
	public String getQuotation() {
		// Built from getQuotationChar, so a subclass need only override that method.
		return String.valueOf(getQuotationChar());
	}

	@Override
	public boolean isQuoted(String name) {
		char quote = getQuotationChar();
		return name != null && name.length() > 1 && name.charAt(0) == quote && name.charAt(name.length() - 1) == quote;
	}

	@Override
	public boolean isSimpleName(String name) {
		return name != null && SIMPLE_NAME_PATTERN.matcher(name).matches();
	}

	@Override
	public String readName(String name) {
		return makeUnquoted(name);
	}

	@Override
	public ModelName createModelName(String name) {
		return new DefaultModelName(name);
	}

	@Override
	public Pattern getTokenizePattern() {
		return TOKENIZE_PATTERN;
	}

	@Override
	public Pattern getNamePattern() {
		return NAME_PATTERN;
	}

	@Override
	public String makeScriptVariable(String string) {
		return makeScriptName(string);
	}
}
