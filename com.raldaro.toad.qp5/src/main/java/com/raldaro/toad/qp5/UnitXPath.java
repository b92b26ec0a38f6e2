/*
 * Pairs each program-unit category with comma-separated XPath text that selects the unit element
 * at the context node or under BLOCK, and for procedure and function specs also under TYPE. getId
 * returns the category's id rather than this enum's ordinal.
 */
package com.raldaro.toad.qp5;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.xpath.IXPathExpressions;

/**
 * XPath expressions locating the program units.
 */
public enum UnitXPath implements IXPathExpressions {
	
	
	PROCEDURE_SPEC(Category.PROCEDURE_SPEC, "./PROCEDURE_SPEC,./BLOCK/PROCEDURE_SPEC, ./TYPE/PROCEDURE_SPEC"), 
	PROCEDURE_BODY(Category.PROCEDURE_BODY, "./PROCEDURE_BODY,./BLOCK/PROCEDURE_BODY"),
	FUNCTION_SPEC(Category.FUNCTION_SPEC, "./FUNCTION_SPEC,./BLOCK/FUNCTION_SPEC, ./TYPE/FUNCTION_SPEC"), 
	FUNCTION_BODY(Category.FUNCTION_BODY, "./FUNCTION_BODY,./BLOCK/FUNCTION_BODY"),
	TYPE_SPEC(Category.TYPE_SPEC, "./TYPE_SPEC,./BLOCK/TYPE_SPEC"), 
	TYPE_BODY(Category.TYPE_BODY, "./TYPE_BODY,./BLOCK/TYPE_BODY"), 
	/**
	 * CURSOR_SPEC is paired with Category.CURSOR, so its getId equals that of CURSOR.
	 */
	CURSOR_SPEC(Category.CURSOR, "./CURSOR_SPEC,./BLOCK/CURSOR_SPEC"), 
	CURSOR(Category.CURSOR, "./CURSOR,./BLOCK/CURSOR");
	
	private final Category cat;
	private final String xpath;

	private UnitXPath(Category cat, String xpath) {
		this.cat = cat; 
		this.xpath = xpath;
	}
	public String getXPath() {
		return xpath;
	}

	public int getId() {
		return cat.getId();
	}


}
