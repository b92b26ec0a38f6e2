/*
 * Compound token built from a set of member tokens. Size, text and word count are derived from the
 * members on first request and cached in fields that start unset.
 */
package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.PositionSortedSet;
import com.raldaro.toad.qp5.compound.IMultiToken;

import java.util.ArrayList;
import java.util.Set;

public class MultiTokenImpl extends Token implements IMultiToken {

	private static final long serialVersionUID = -7060120079573407656L;

	private String value;

	private int size = -1;

	private int wordCount = -1;

	private final Set<IToken> tokens;

	public MultiTokenImpl(final int offset, final Category cat, final Set<IToken> tokens) {
		super(offset, 0, cat, "");
		this.tokens = tokens;
	}

	/**
	 * endOffset ends up taken from the last member in iteration order. For example, start 10 and a
	 * last member at 20 with size 5 give size 15. An end at or before the start gives size 0.
	 */
	public int getSize() {
		if (size < 0) {

			int endOffset = 0;

			for (final IToken token : tokens)
				endOffset = token.getOffset() + token.getSize();

			size = endOffset > getOffset() ? endOffset - getOffset() : 0;

		}

		return size;
	}

	public Set<IToken> getTokens() {
		return tokens;
	}

	/**
	 * Joins the member texts with no separator.
	 */
	public String getText() {
		if (value == null) {

			StringBuffer buffer = new StringBuffer();

			for (final IToken token : tokens)
				buffer.append(token.getText());

			value = buffer.toString();
		}

		return value;
	}

	/**
	 * Counts only members that can be model tokens.
	 */
	public int getWordCount() {
		if (wordCount < 0) {

			wordCount = 0;

			for (final IToken token : tokens) {

				if (token.canBeModel())
					wordCount++;

			}

		}

		return wordCount;
	}

	public boolean isSimple() {
		return false;
	}

	public boolean startsWith(final String string) {

		if (string == null)
			return false;

		// Tests only the first member in iteration order, and only when the computed size is
		// positive.
		if (this.getSize() > 0 && this.getTokens().toArray(new IToken[0])[0].match(string))
			return true;

		return false;

	}

	@SuppressWarnings("unchecked")
	@Override
	public Set<IToken> getModelTokens() {

		PositionSortedSet<IToken> modelTokens = new PositionSortedSet<IToken>();

		for (final IToken t : tokens) {
			if (t.canBeModel())
				modelTokens.add(t);
		}

		return modelTokens;
	}

	public String[] names() {

		ArrayList<String> names = new ArrayList<String>();

		for (final IToken token : this.getModelTokens())
			names.add(token.getText());

		return names.toArray(new String[0]);

	}

}
