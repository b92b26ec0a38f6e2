/*
 * Holds a variable as a name token and a data-type token, optionally with size and scale strings.
 */
package com.raldaro.toad.qp5.compound;

import com.raldaro.toad.qp5.IToken;

public class ParsedVariable extends DualToken {
	
	public ParsedVariable(IToken name, IToken dataType) {
		super(name, dataType);
	}

	public ParsedVariable(IToken name, IToken dataType, String size, String scale) {
		super(name, dataType, size, scale);
	}

}
