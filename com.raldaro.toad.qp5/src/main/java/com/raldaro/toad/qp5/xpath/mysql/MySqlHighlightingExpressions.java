/*
 * Holds MySQL-only highlighting XPath queries; each constant joins its paths with a bare comma
 * into one string and reports its category's id as its own id.
 */
package com.raldaro.toad.qp5.xpath.mysql;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.xpath.IXPathExpressions;

public enum MySqlHighlightingExpressions implements IXPathExpressions {
	//MySql only
	UNDEFINED_IDENTIFIERS(Category.TOKEN, "//COLLATION/QNAME/IDENTIFIER", "//CHARACTER_SET/QNAME/IDENTIFIER"),
	HL_TYPE(Category.TYPE,
			"//TYPE/QNAME/IDENTIFIER",
			"//TYPE[@cat='enum']/TOKEN[@value='ENUM']",
			"//TYPE[@cat='set']/TOKEN[@value='SET']"
	);
	
	private final Category category;
	private final String expression;

	
	private MySqlHighlightingExpressions(Category category, String ... xpath) {
		this.category = category;
		// For HL_TYPE, the three paths become one comma-separated string with no spaces.
		this.expression = String.join(",", xpath);
	}
	
	@Override
	public String getXPath() {
		return expression;
	}

	@Override
	public int getId() {
		return category.getId();
	}

}
