package com.raldaro.toad.qp5;

/**
 * Indicates where given token is positioned.
 *
 */
public enum PositionType {
	/** offset is on a keyword. **/
	KEYWORD,
	/** offset is on a literal. **/
	LITERAL,
	/** offset is on an operator. **/
	OPERATOR,
	/** offset is on a dot. **/
	DOT,
	/** offset is on a comma. **/
	COMMA,
	/** offset is on a identifier. **/
	IDENTIFIER,
	/** offset on a left bracket. **/
	LEFT_BRACKET,
	/** offset on a right bracket. */
	RIGHT_BRACKET,
	/** offset on an assignment. */
	ASSIGNMENT,
	/** offset couldn't be discovered. */
	UNKNOWN
}
