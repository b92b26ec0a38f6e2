/*
 * Wraps one lexical item from the qp5j parser as an IToken, with its offset, size, text and
 * category. Generic PUNCTUATION is refined into specific categories once, at construction, and
 * stored in the immutable cat field. All the category predicates read that refined value. Text
 * matching ignores case, but equals and hashCode compare category, offset, size and text exactly.
 * A Properties bag lets callers attach extra objects to the token.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.model.ICategory;
import com.raldaro.toad.model.OperatorParser;
import com.raldaro.toad.qp5.IToken;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.stream.Stream;

import qp5j.PiItem;

public class Token extends TextInfo implements IToken {
	private static final long serialVersionUID = 1L;

	/**
	 * Categories that isQueryable, and so isRenameable, accept.
	 */
	private static final List<Category> queryables = Arrays.asList(
			Category.TABLE_REFERENCE, Category.JOIN_TABLE_REFERENCE,
			Category.TABLE, Category.VIEW, Category.TRIGGER);
	private final Category cat;

	Properties attributes = new Properties();

	/**
	 * The offset, size and tag arrive as longs and are narrowed to int before the tag is mapped to
	 * a Category.
	 */
	public static Token of(PiItem pii) {
		return new Token((int) pii.getOffset(), (int) pii.getSize(),
				Category.getByInt((int) pii.getTag()), pii.getSqlText());
	}

	public Token(final int offset, final int size, final Category cat, final String text) {
		super(offset, size, text);
		this.cat = parseCategory(cat, text);
	}

	/**
	 * Only PUNCTUATION is refined, and only for the exact texts listed, so "," becomes COMMA and
	 * "(+)" becomes JOIN_OPERATOR. A KEYWORD whose text is "." stays KEYWORD. The fixed texts are
	 * checked before isSimpleOperator, so they win over SIMPLE_OPERATOR.
	 */
	private Category parseCategory(Category cat, String text) {
		if (cat == Category.PUNCTUATION) {
			if (".".equals(text))
				return Category.DOT;
			if (",".equals(text))
				return Category.COMMA;
			if ("(".equals(text))
				return Category.LEFT_BRACKET;
			if (")".equals(text))
				return Category.RIGHT_BRACKET;
			if ("..".equals(text))
				return Category.DOUBLE_DOT;
			if (";".equals(text))
				return Category.SEMICOLON;
			if ("=".equals(text))
				return Category.EQUALS;
			if (":=".equals(text))
				return Category.ASSIGNMENT;
			if ("(+)".equals(text))
				return Category.JOIN_OPERATOR;
			if (OperatorParser.isSimpleOperator(text))
				return Category.SIMPLE_OPERATOR;
		}
		return cat;
	}

	@Override
	public boolean canBeModel() {
		return getCategory().isModel();
	}

	@Override
	public boolean canBeModel(boolean allowAlias) {
		boolean canBeModel = canBeModel();
		Category category = getCategory();
		return allowAlias ?
		canBeModel || category == Category.TABLE_REF_ALIAS || category == Category.SELECT_ITEM_ALIAS
				: canBeModel;
	}

	@Override
	public Category getCategory() {
		return cat;
	}

	@Override
	public boolean isDot() {
		if (cat == Category.DOT)
			return true;
		return false;
	}

	@Override
	public boolean isQueryable() {
		return queryables.contains(cat);
	}

	@Override
	public boolean isSimple() {
		return true;
	}

	@Override
	public boolean match(final String value, final Category cat) {
		// The text must match ignoring case and the category must be identical.
		if (match(value) && cat == this.cat)
			return true;
		return false;
	}

	@Override
	public boolean match(final com.raldaro.toad.qp5.IToken t) {
		if (t == null)
			return false;
		if (match(t.getText()) && t.hasCategory(cat))
			return true;
		return false;
	}

	@Override
	public String toString() {
		return cat + ", offset: " + getOffset() + ", size: " + getSize() + ", " + getText();
	}

	@Override
	public boolean isComma() {
		if (cat == Category.COMMA)
			return true;
		return false;
	}

	@Override
	public boolean match(String value) {
		if (value == null)
			return false;
		return getText().equalsIgnoreCase(value);
	}

	@Override
	public boolean isRenameable() {
		return isQueryable();
	}

	@Override
	public boolean hasCategory(ICategory... cats) {
		if (cats == null)
			return false;
		for (ICategory c : cats) {
			if (getCategory() == c)
				return true;
		}
		return false;
	}

	@Override
	public boolean startsWith(String string) {
		// The whole text must match, ignoring case; a prefix alone does not match.
		return match(string);
	}

	@Override
	public boolean hasCategory(Category... cats) {
		if (cats == null)
			return false;
		for (ICategory c : cats) {
			if (getCategory() == c)
				return true;
		}
		return false;
	}

	@Override
	public boolean equals(Object o) {
		if ((o == null) || !(o instanceof IToken))
			return false;
		IToken t = (IToken) o;
		if (Objects.equals(t.getCategory(), getCategory())
				&& Objects.equals(t.getOffset(), getOffset())
				&& Objects.equals(t.getSize(), getSize())
				&& Objects.equals(t.getText(), getText()))
			return true;
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(getOffset(), getSize(), getCategory(), getText());
	}

	/**
	 * The cast is unchecked, so a wrong expected type fails with ClassCastException at the caller.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getAttribute(String attributeName) {
		return (T) attributes.get(attributeName);
	}

	public Token addAttribute(String key, Object value) {
		attributes.put(key, value);
		return this;
	}

	@Override
	public boolean isKeyword() {
		if (getCategory() == Category.KEYWORD) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isPunctuation() {
		return getCategory().isPunctuation();
	}

	/**
	 * Builds a size-1 IDENTIFIER token whose text is "a". By equals it only equals tokens that
	 * also have that text.
	 */
	public static IToken createOffsetToken(int offset) {
		return new Token(offset, 1, Category.IDENTIFIER, "a");
	}

	@Override
	public String[] names() {
		return new String[] { getText() };
	}

	@Override
	public boolean match(Stream<String> values) {
		return values.anyMatch(keyword -> match(keyword));
	}
}
