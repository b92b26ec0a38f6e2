/*
 * Represents a cursor as a routine with a name and argument list.
 */
package com.raldaro.toad.qp5.compound;

import com.raldaro.toad.qp5.IToken;

public class ParsedCursor extends ParsedRoutine {

	public ParsedCursor(IToken name){
		super(name);
	}

}
