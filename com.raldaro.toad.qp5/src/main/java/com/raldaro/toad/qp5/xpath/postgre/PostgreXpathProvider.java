/*
 * Supplies the PostgreSQL set of compiled XPath expressions. The QUICK setting compiles only the
 * bind-variable, literal, keyword and comment expressions. Every other setting is delegated to the
 * default provider. One lazily created instance is shared.
 */
package com.raldaro.toad.qp5.xpath.postgre;

import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.xpath.DefaultXpathProvider;
import com.raldaro.toad.qp5.xpath.IXpathProvider;
import com.raldaro.toad.qp5.xpath.XPathExpresion;

import qp5j.XPathObj;

public class PostgreXpathProvider extends DefaultXpathProvider {
	private static IXpathProvider instance;

	public static IXpathProvider getInstance() {
		if(instance == null)
		{
			instance = new PostgreXpathProvider();
		}
		return instance;
	}

	/**
	 * Protected, so code outside the package and its subclasses must use getInstance.
	 */
	protected PostgreXpathProvider() { }


	@SuppressWarnings("incomplete-switch")
    @Override
	protected XPathObj initializeXpathObject(ParserSetting strategy, XPathObj xpathObject) {
		switch(strategy){
			case QUICK:
				compile(xpathObject, XPathExpresion.BIND_VAR);
				compile(xpathObject, XPathExpresion.LITERAL);
				compile(xpathObject, XPathExpresion.KEYWORD);
				compile(xpathObject, XPathExpresion.COMMENT);
				break;
			default:
				super.initializeXpathObject(strategy, xpathObject);

		}

		return xpathObject;
	}

}
