package com.raldaro.toad.util.string.brackets;

/**
 * Offsets of an opening bracket and its closing bracket.
 */
public class BracketsPair {

	/** The synthetic pair at the root of a pair tree, covering the whole text. */
	public static final BracketsPair ROOT_PAIR = new BracketsPair(-1, Integer.MAX_VALUE);

	/**
	 * Index of the opening bracket; -1 for the root pair, which has no bracket.
	 */
	private final int openingOffset;
	/**
	 * Index of the closing bracket; Integer.MAX_VALUE for the root, so every offset falls inside
	 * it.
	 */
	private final int closingOffset;

	public BracketsPair(int openingOffset, int closingOffset) {
		this.openingOffset = openingOffset;
		this.closingOffset = closingOffset;
	}

	public int getOpeningOffset() {
		return openingOffset;
	}

	public int getClosingOffset() {
		return closingOffset;
	}
}
