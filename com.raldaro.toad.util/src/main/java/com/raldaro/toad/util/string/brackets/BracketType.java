/*
 * Bracket kinds, each with the opening and closing character that the pairing code compares text
 * against.
 */
package com.raldaro.toad.util.string.brackets;

public enum BracketType {

	ROUND('(', ')'), SQUARE('[', ']'), CURLY('{', '}');

	public final char openingBracket;
	public final char closingBracket;

	BracketType(char openingBracket, char closingBracket) {
		this.openingBracket = openingBracket;
		this.closingBracket = closingBracket;
	}
}
