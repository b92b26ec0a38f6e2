/*
 * Supplies the XPath set for JSON parsing. The full setting gets every JsonXPath pattern plus the
 * comment pattern, the expressions setting gets every JsonExpressionsXPath pattern, and any other
 * setting falls back to the default provider. One instance is built lazily and reused.
 */
package com.raldaro.toad.qp5.xpath.json;

import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.xpath.DefaultXpathProvider;
import com.raldaro.toad.qp5.xpath.IXpathProvider;
import com.raldaro.toad.qp5.xpath.XPathExpresion;

import qp5j.XPathObj;

public class JsonXpathProvider extends DefaultXpathProvider
{
    private static IXpathProvider instance;

    public static  IXpathProvider getInstance()
    {
        if (instance == null) {
            instance = new JsonXpathProvider();
        }
        return instance;
    }


    @Override
    protected XPathObj initializeXpathObject(ParserSetting strategy, XPathObj xpath)
    {
        switch (strategy) {
            case FULL:
                for( JsonXPath xPath : JsonXPath.values()){
                    compile(xpath, xPath);
                }
                // The comment pattern is not a JsonXPath constant, so it is added after the loop
                // straight through compileAndAddXPathExpr with its own id.
                xpath.compileAndAddXPathExpr(XPathExpresion.COMMENT.getXPath(), XPathExpresion.COMMENT.getId());
                break;
            case EXPRESSIONS:
                for( JsonExpressionsXPath x : JsonExpressionsXPath.values()){
                    compile(xpath, x );
                }
                break;
            default:
                super.initializeXpathObject(strategy, xpath);
                break;
        }

        return xpath;
    }

}
