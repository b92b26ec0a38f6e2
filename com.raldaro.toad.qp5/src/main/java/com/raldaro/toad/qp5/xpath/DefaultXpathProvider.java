/*
 * Builds one compiled XPathObj for each ParserSetting and caches it. On a cache miss,
 * getXpathObject has initializeXpathObject fill a fresh XPathObj with the expressions for that
 * setting, each under its category id, and then stores the result. The expressions come from the
 * enum tables in this package, from the CategorizedXPath builders and from other expression
 * tables.
 */
package com.raldaro.toad.qp5.xpath;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.BracketsExpressionsXPath;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.UnitTerminatorXPath;
import com.raldaro.toad.qp5.UnitXPath;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import qp5j.XPathObj;

public class DefaultXpathProvider  implements IXpathProvider{
	/**
	 * Keyed by setting; a stored value is never replaced, because putIfAbsent is the only write.
	 */
	private final ConcurrentHashMap<ParserSetting, XPathObj> xpathObjects = new ConcurrentHashMap<ParserSetting, XPathObj>();
	private static IXpathProvider instance;

	/**
	 * Creates the shared provider on the first call and returns that same object on later calls.
	 */
	public static IXpathProvider getInstance() {
		if (instance == null)
			instance = new DefaultXpathProvider();
		return instance;
	}

	
	protected void compile(XPathObj xpo, IXPathExpressions exp) {
		xpo.compileAndAddXPathExpr(exp.getXPath(), exp.getId());
	}
	
	protected void compile(XPathObj xpo, String exp, int id) {
		xpo.compileAndAddXPathExpr(exp, id);
	}

	@Override
	public XPathObj getXpathObject(ParserSetting strategy) {
		// If two threads miss at the same time, both may build an object, but putIfAbsent keeps
		// the first and get returns that one to both.
		if (!xpathObjects.containsKey(strategy)) {
			xpathObjects.putIfAbsent(strategy,
					initializeXpathObject(strategy, new XPathObj()));
		}
		return xpathObjects.get(strategy);
	}
	
	/**
	 * Compiles into the XPathObj passed in and returns that same object; expressions are added in
	 * the order of each source.
	 */
	protected  XPathObj initializeXpathObject(ParserSetting strategy, XPathObj xpathObject) {
		switch (strategy) {
		case FULL:
			Arrays.stream(CommonHighlightingExpressions.values()).forEach(e -> compile(xpathObject, e));
			break;
		case BASE: // base
			compile(xpathObject, XPathExpresion.LITERAL);
			compile(xpathObject, XPathExpresion.NAMED_PARAM);
			compile(xpathObject, XPathExpresion.KEYWORD);
			compile(xpathObject, XPathExpresion.COMMENT);
			break;

		// QUICK compiles the BASE expressions plus BIND_VAR, in a different order.
		case QUICK:
			compile(xpathObject, XPathExpresion.NAMED_PARAM);
			compile(xpathObject, XPathExpresion.BIND_VAR);
			compile(xpathObject, XPathExpresion.LITERAL);
			compile(xpathObject, XPathExpresion.KEYWORD);
			compile(xpathObject, XPathExpresion.COMMENT);
			break;

		case CONTENT_ASSIST:
			for (IXPathExpressions e : XPathExpresion.CA_EXPRESSIONS) {
				compile(xpathObject, e);
			}
			break;

		case STATEMENTS:
			for (CategorizedXPath x : StatementXPath.getXPaths()) {
				compile(xpathObject, x.getXPath(), x.getId());
			}
			break;
		case EXPRESSIONS:
			for (CategorizedXPath x : ExpressionXPath.getXPaths()) {
				compile(xpathObject, x.getXPath(), x.getId());
			}
			break;
		case CLAUSES:
			for (CategorizedXPath xpath : ClauseXPath.getXPaths()) {
				compile(xpathObject, xpath.getXPath(), xpath.getId());
			}
			break;
		// Compiles all CategorizedXPathExpression constants first, then the general content-assist
		// expressions, into one object.
		case CONTENT_ASSIST_CATEGORIZED:
			for (CategorizedXPathExpression x : CategorizedXPathExpression
					.values()) {
				compile(xpathObject, x.getXPath(), x.getId());
			}
			
			for (IXPathExpressions x : XPathExpresion.CONTENT_ASSIST_GENERAL) {
				compile(xpathObject, x.getXPath(), x.getId());
			}
			break;
		case LITERALS:
			compile(xpathObject, XPathExpresion.LITERAL_STANDALONE);
			break;
		case TOKENS:
			// Every TOKEN matches under the TOKEN id, and comments match under COMMENT's id.
			xpathObject.compileAndAddXPathExpr("//TOKEN", Category.TOKEN.getId());
			xpathObject.compileAndAddXPathExpr(XPathExpresion.COMMENT.getXPath(),
					XPathExpresion.COMMENT.getId());
			break;
		case UNITS:
			for (UnitXPath u : UnitXPath.values()) {
				compile(xpathObject, u);
			}
			break;
		case BRACKETS:
			for (BracketsExpressionsXPath x : BracketsExpressionsXPath.values()) {
				compile(xpathObject, x);
			}
			break;
		case UNIT_TERMINATORS:
			for(UnitTerminatorXPath u : UnitTerminatorXPath.values()){
				compile(xpathObject, u);
			}
			break;
		case DEPENDENCY_IDENTIFIERS:
			compile(xpathObject, XPathExpresion.DEPENDENCY_IDENTIFIER);
			compile(xpathObject, XPathExpresion.PUNCTUATION);
			break;
		// A setting with no case here gets an XPathObj with nothing compiled into it, and that
		// object is cached like any other.
		default:
			break;
		}
		
		return xpathObject;
	}

}
