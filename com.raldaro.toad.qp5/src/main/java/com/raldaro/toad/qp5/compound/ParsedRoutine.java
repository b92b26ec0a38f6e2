package com.raldaro.toad.qp5.compound;

import com.raldaro.toad.qp5.IToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Procedure and Function handling.
 * There are differences between procedures and functions,
 * but for code completion and element dependency list 
 * purposes we don't separate them.
 *
 */
public class ParsedRoutine extends ParsedNamedStatement {

	private final List<IDualToken> arguments = new ArrayList<>();
	
	public ParsedRoutine(IToken name) {
		super(name);
	}

	public void addArgument(IDualToken arg){
		// Null arguments are dropped, so the list never holds null.
		if (arg != null){
			arguments.add(arg);
		}
	}
	
	public List<IDualToken> getArguments(){
		// Returns the live list; callers changing it change this routine.
		return arguments;
	}
	
}
