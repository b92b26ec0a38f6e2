/*
 * Represents an exception declaration identified only by its name token.
 */
package com.raldaro.toad.qp5.compound;

import com.raldaro.toad.qp5.IToken;

public class ParsedException extends ParsedNamedStatement{

	public ParsedException(IToken name){
		super(name);
	}

}
