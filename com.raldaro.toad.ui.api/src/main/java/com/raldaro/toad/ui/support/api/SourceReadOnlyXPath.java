/*
 * Pairs each kind of source object with an XPath expression over a parsed source tree, and
 * getOffset turns a matched PiItem into the position just past it.
 */
package com.raldaro.toad.ui.support.api;

import qp5j.PiItem;

public enum SourceReadOnlyXPath {
	 // @formatter:off
    MYSQL_EVENT               ("//TOKEN[@value='SCHEDULE']"),
    /**
     * One string holding three comma-separated expressions: the parameter list, a closing
     * punctuation parenthesis with no parameter list before it, and the qualified name.
     */
    GENERIC_PROCEDURE         ("//PROCEDURE_BODY/PARAM_SPEC_LIST," +
                               "//PROCEDURE_BODY/TOKEN[@value=')' and @cat='punctuation' and not(preceding-sibling::PARAM_SPEC_LIST)]," +
                               "//PROCEDURE_BODY/QNAME"),
    POSTGRE_AGGREGATE         ("//FUNCTION_BODY/PARAM_SPEC_LIST"),
    GENERIC_FUNCTION          ("//RETURNS"),
    PACKAGE_BODY              ("//CREATE/PACKAGE_BODY/TOKEN[@value='is' and preceding-sibling::QNAME]"),
    PACKAGE_SPEC              ("//CREATE/PACKAGE_SPEC/TOKEN[@value='is' and preceding-sibling::QNAME]");    
    // @formatter:on

	private final String xPath;
	private final int SPACE = 1;

	private SourceReadOnlyXPath(String xPath) {
		this.xPath = xPath;
	}

	public String getXPathExpression() {
		return xPath;
	}

	public int getOffset(PiItem piItem) {
		switch (this) {
		case MYSQL_EVENT:
		case GENERIC_PROCEDURE:
		case POSTGRE_AGGREGATE:
		case GENERIC_FUNCTION:
		case PACKAGE_BODY:
		case PACKAGE_SPEC:
			// Every constant takes this branch, so the result is the item's end plus one space;
			// for example, offset 10 with size 4 gives 15.
			return (int) (piItem.getOffset() + piItem.getSize() + SPACE);
		default:
		}
		return 0;
	}
}
