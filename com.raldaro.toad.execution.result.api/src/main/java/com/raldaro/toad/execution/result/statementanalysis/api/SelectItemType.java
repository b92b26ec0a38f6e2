package com.raldaro.toad.execution.result.statementanalysis.api;

//Supported kinds of Select Items from a SQL statement
public enum SelectItemType {
	//*
	WILDCARD("./QNAME/IDENTIFIER[@value='*']"),
	//1 + 1
	MATH_EXPRESSION("./EXPR"),
	//ABS(3)
	FUNCTION("./QNAME/PARAM_LIST"),
	//@test
	VARIABLE("./QNAME/IDENTIFIER[starts-with(@value,'@')]"),
	//'test'
	LITERAL("./LITERAL[not(@value='*')]"),
	//my_table.my_column
	TABLE_COLUMN("./QNAME/IDENTIFIER[not(@value='*')]");

	//XPath selector to obtain the item of that type in a select statement
	private final String xpath;

	/**
	 * Each XPath is evaluated relative to a select item node of the parsed statement tree.
	 */
	private SelectItemType(String xpath) {
		this.xpath = xpath;
	}

	//Returns the XPath selector to obtain the item of that type in a select statement
	public String getXpath() {
		return xpath;
	}
}
