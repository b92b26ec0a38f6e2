/*
 * Represents a procedure as a routine with a name and argument list.
 */
package com.raldaro.toad.qp5.compound;

import com.raldaro.toad.qp5.IToken;

public class ParsedProcedure extends ParsedRoutine {

	public ParsedProcedure(IToken name) {
		super(name);
	}

}
