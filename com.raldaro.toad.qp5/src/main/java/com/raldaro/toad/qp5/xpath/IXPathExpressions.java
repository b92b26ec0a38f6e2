/*
 * An XPath string paired with the integer id it is compiled under.
 */
package com.raldaro.toad.qp5.xpath;

public interface IXPathExpressions {
	String getXPath();
	int getId();
}
