/*
 * Represents a function as a routine that also carries a return-type token.
 */
package com.raldaro.toad.qp5.compound;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.impl.Token;

public class ParsedFunction extends ParsedRoutine {

	private final IToken returnToken;
	
	public ParsedFunction(IToken name, IToken returnToken) {
		super(name);
		// A missing return token becomes a TYPE token with text UNKNOWN at offset 0, so
		// getReturnType never dereferences null.
		this.returnToken = returnToken != null ? returnToken : new Token(0, 7, Category.TYPE, "UNKNOWN");
	}
	
	public IToken getReturnToken() {
		return returnToken;
	}

	public String getReturnType() {
		return returnToken.getText();
	}

}
