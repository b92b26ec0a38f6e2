/*
 * Pairs each terminator category with XPath text that finds the semicolon ending a program unit.
 * Each comma-separated path starts at the context node and reaches the unit element directly or
 * under BLOCK, with PROCEDURE_SPEC and FUNCTION_SPEC also reached under TYPE. It then takes the
 * first punctuation TOKEN whose value is ";" after that element. getId reports the paired
 * category's id, and getXPath hands the whole unsplit string to callers.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.xpath.IXPathExpressions;

/**
 * XPath expressions locating the terminating semicolon of each program unit.
 */
public enum UnitTerminatorXPath implements IXPathExpressions {
	
	
	/**
	 * The following axis skips the unit's own descendants, so semicolons inside the unit are
	 * ignored. The [1] picks the first semicolon after the unit ends, in document order.
	 */
	PROCEDURE_SPEC(Category.PROCEDURE_SPEC_TERMINATOR, 
			"./PROCEDURE_SPEC/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]," +
		    "./BLOCK/PROCEDURE_SPEC/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]," +
		    "./TYPE/PROCEDURE_SPEC/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]"), 
	    
	PROCEDURE_BODY(Category.PROCEDURE_BODY_TERMINATOR, 
			"./PROCEDURE_BODY/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]," +
			"./BLOCK/PROCEDURE_BODY/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]"),
	
	FUNCTION_SPEC(Category.FUNCTION_SPEC_TERMINATOR, 
			"./FUNCTION_SPEC/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]," +
		    "./BLOCK/FUNCTION_SPEC/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]," +
		    "./TYPE/FUNCTION_SPEC/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]"), 
	    
	FUNCTION_BODY(Category.FUNCTION_BODY_TERMINATOR, 
		    "./FUNCTION_BODY/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]," +
		    "./BLOCK/FUNCTION_BODY/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]"),
	    
	TYPE_SPEC(Category.TYPE_SPEC_TERMINATOR, 
		    "./TYPE_SPEC/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]," +
		    "./BLOCK/TYPE_SPEC/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]"), 
	    
	TYPE_BODY(Category.TYPE_BODY_TERMINATOR, 
		    "./TYPE_BODY/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]," +
		    "./BLOCK/TYPE_BODY/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]"), 
	    
	CURSOR_SPEC(Category.CURSOR_SPEC_TERMINATOR, 
		    "./CURSOR_SPEC/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]," +
		    "./BLOCK/CURSOR_SPEC/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]"), 
	    
	CURSOR(Category.CURSOR_TERMINATOR, 
		    "./CURSOR/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]," +
		    "./BLOCK/CURSOR/following::TOKEN[@cat=\"punctuation\" and @value=\";\"][1]");
	
	
		
	private final Category cat;
	private final String xpath;

	UnitTerminatorXPath(Category cat, String xpath) {
		this.cat = cat; 
		this.xpath = xpath;
	}
	
	public String getXPath() {
		return xpath;
	}

	/**
	 * Returns the paired Category's id, not this enum's ordinal, so reordering these constants
	 * does not change it.
	 */
	public int getId() {
		return cat.getId();
	}


}
