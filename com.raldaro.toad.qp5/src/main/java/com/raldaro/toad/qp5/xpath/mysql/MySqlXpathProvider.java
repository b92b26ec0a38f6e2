/*
 * Supplies MySQL XPath queries through one shared provider instance, created on the first
 * getInstance call. It fills a parser's XPath object according to the setting. Content assist
 * compiles only the MySQL content-assist list. Full compiles the MySQL highlighting queries and
 * then falls through to the inherited defaults. Any other setting gets the defaults alone.
 */
package com.raldaro.toad.qp5.xpath.mysql;

import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.xpath.DefaultXpathProvider;
import com.raldaro.toad.qp5.xpath.IXPathExpressions;
import com.raldaro.toad.qp5.xpath.IXpathProvider;

import java.util.Arrays;

import qp5j.XPathObj;

public class MySqlXpathProvider extends DefaultXpathProvider {
	private static IXpathProvider instance;
	
	public static IXpathProvider getInstance() {
		if (instance == null) {
			instance = new MySqlXpathProvider();
		}
		return instance;
	}
	
	@Override
	protected XPathObj initializeXpathObject(ParserSetting strategy, XPathObj xpathObject) {
		switch (strategy) {
		case CONTENT_ASSIST:
			for (IXPathExpressions expr: MySqlXPathExpresion.CA_EXPRESSIONS) {
				compile(xpathObject, expr);
			}
			break;
		case FULL:
			Arrays.stream(MySqlHighlightingExpressions.values()).forEach(expr -> compile(xpathObject, expr));
			// falls through to add the default expressions as well
		default:
			super.initializeXpathObject(strategy, xpathObject);	
		}
		return xpathObject;
	}
}
