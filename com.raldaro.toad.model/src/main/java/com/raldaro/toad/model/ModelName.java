package com.raldaro.toad.model;

import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * A modelName is an ordered set of names used to reference an object by name. A
 * name is a sequence of characters possibly followed by a "." and another
 * name.
 * 
 */
public class ModelName {
	/**
	 * Shared placeholder: it never uses the text helper, has no tokens, and add() returns the
	 * argument, so INVALID.add(x) yields x.
	 */
	public static ModelName INVALID = new ModelName("", null) {

		@Override
		public String toString() {
			return "INVALID";
		}

		@Override
		protected String preprocessName(String name) {
			return "";
		}

		@Override
		protected void tokenize() {
		}

		@Override
		protected ModelNameToken createToken(int start, String name) {
			return null;
		}

		@Override
		public ModelName add(ModelName name) {
			return name;
		}
	};

	protected final List<ModelNameToken> tokens = new ArrayList<ModelNameToken>();
	protected final ITextHelper textHelper;
	protected final String name;

	/**
	 * @param name
	 *            the name, made of "." separated tokens
	 * @param helper
	 *            describes the db server's name syntax. May be
	 *            {@code null} only if preprocessName and tokenize do not use it
	 */
	public ModelName(String name, ITextHelper helper) {
		this.textHelper = helper;
		String n = preprocessName(name);
		// A null result from preprocessName becomes the empty string, so tokenize never sees null.
		this.name = (n == null) ? "" : n;
		// Called from the constructor, so overrides of tokenize and createToken run before
		// subclass fields are initialised.
		tokenize();
	}

	/**
	 * A preprocessor for the modelName string. Cuts the name to the maximal
	 * name length and checks it against the name pattern of the text helper.
	 * 
	 * @throws IllegalArgumentException
	 *             if the name is not a legal database object name
	 */
	protected String preprocessName(String name) {
		// The truncated value is returned, but the pattern check below runs on the full original
		// name.
		String n = (name != null && name.length() > textHelper.getMaxNameLength()) ? name
				.substring(0, textHelper.getMaxNameLength()) : name;
		if (!textHelper.getNamePattern().matcher(Str.mask(name, 3)).find()) {
			throw new IllegalArgumentException("'" + name
					+ "' is not a legal database object name");
		}
		return n;
	}

	/**
	 * Two modelNames are equals, if their string presentations are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof ModelName) {
			// Equality and hashCode follow the rebuilt token string, not the stored name, so both
			// change if add() appends tokens.
			return toString().equals(obj.toString());
		}
		return false;
	}

	/**
	 * return the list of NameTokens contained inside this modelName
	 */
	public final List<ModelNameToken> getTokens() {
		// Returns the live list; changes to it alter this name.
		return tokens;
	}

	/** hashed by the string presentation, consistent with equals */
	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	/**
	 * Add all tokens of other modelName to the end of tokens list. If the right
	 * argument is {@code null}, it does nothing.
	 * 
	 * @param name
	 *            modelName whose tokens are added
	 * @return this modelName
	 */
	public ModelName add(ModelName name) {
		if (name != null) {
			tokens.addAll(name.getTokens());
		}
		return this;
	}

	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < tokens.size(); i++) {
			if (i > 0) {
				buf.append('.');
			}
			buf.append(tokens.get(i).toString());
		}
		return buf.toString();
	}

	/**
	 * Get the first token or empty string if this qualified name has no tokens
	 * 
	 * @see {@link #getTokens()}
	 */
	public String getFirstTokenName() {
		return (tokens.size() > 0) ? getTokens().get(0).getName() : "";
	}

	/** Tokenize the this.name into elements according to a syntax of the concrete db server */
	protected void tokenize() {
		Matcher matcher = textHelper.getTokenizePattern().matcher(name);
		// Each search starts one past the previous token to skip the separator; "a.b" gives tokens
		// at 0 and 2. Stops once start passes the end.
		for (int start = 0; matcher.find(start);) {
			String element = matcher.group();
			tokens.add(createToken(start, element));
			// Assumes each match begins exactly at start and is followed by exactly one separator
			// character.
			start += element.length() + 1; // +1 for the separator character
			if (start > name.length() ) {
				break;
			}
		}
	}

	/** Create the right Token class the textHelper instance is prepared to do */
	@SuppressWarnings({ "static-method", "unused" })
	protected ModelNameToken createToken(int start, String name) {
		return new ModelNameToken(start, name, textHelper);
	}

}
