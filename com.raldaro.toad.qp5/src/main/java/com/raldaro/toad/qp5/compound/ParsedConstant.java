/*
 * Holds a constant as a name token paired with its type token.
 */
package com.raldaro.toad.qp5.compound;

import com.raldaro.toad.qp5.IToken;

public class ParsedConstant extends DualToken{

	public ParsedConstant(IToken name, IToken type) {
		super(name, type);
	}

}
