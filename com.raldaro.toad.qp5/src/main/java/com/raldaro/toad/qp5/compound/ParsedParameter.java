/*
 * Extends the name and data-type pair with the parameter's mode, such as IN, OUT or INOUT.
 */
package com.raldaro.toad.qp5.compound;

import com.raldaro.toad.qp5.IToken;

public class ParsedParameter extends DualToken{

	private final ParameterType type;

	public ParsedParameter(IToken parameter, IToken dataType, ParameterType type){
		super(parameter, dataType);
		this.type = type;
	}
	
	public ParsedParameter(IToken name, IToken dataType, String size, String scale, ParameterType type){
		super(name, dataType, size,scale);
		this.type = type;
	}

	public ParameterType getType(){
		return type;
	}

	public boolean isType(ParameterType type){
		// Compares by identity, which suffices for enum constants; a null mode matches only a null
		// argument.
		if (type == this.type){
			return true;
		}
		return false;
	}

}
