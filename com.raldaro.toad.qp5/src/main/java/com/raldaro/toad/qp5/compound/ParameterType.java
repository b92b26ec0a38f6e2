/*
 * Classifies a parameter's mode from up to three consecutive words.
 */
package com.raldaro.toad.qp5.compound;

public enum ParameterType{
	IN, OUT, INOUT, RETURN, UNKNOWN;
	
	public static ParameterType parse(String grandparent, String parent, String token){
		if (parent == null){
			return UNKNOWN;
		}
		switch(parent.toUpperCase()){
		case "IN":
			if (token != null && token.toUpperCase().equals("OUT")){
				return INOUT;
			}
			return IN;
		case "OUT":
			return OUT;
		case "INOUT":
			return INOUT;
		default:
			if (grandparent == null || grandparent.isEmpty()){
				return UNKNOWN;
			}else{
				// Shifts one word left and retries, so a grandparent of IN with a parent of OUT
				// yields INOUT; the empty grandparent stops further recursion.
				return parse("", grandparent, parent);	
			}
		}
	}
}
