/*
 * Chooses which XPath expressions a parser object gets for each parser setting. It overrides the
 * default provider for three settings and defers to it for the rest. A single provider is built on
 * the first getInstance call and returned by every later one.
 */
package com.raldaro.toad.qp5.xpath.edb;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.xpath.DefaultXpathProvider;
import com.raldaro.toad.qp5.xpath.IXpathProvider;
import com.raldaro.toad.qp5.xpath.XPathExpresion;

import qp5j.XPathObj;

public class EdbXpathProvider extends DefaultXpathProvider
{

    /**
     * Stays null until getInstance first runs.
     */
    private static IXpathProvider instance;

    public static  IXpathProvider getInstance()
    {
        if (instance == null) {
            instance = new EdbXpathProvider();
        }
        return instance;
    }


    @Override
    protected XPathObj initializeXpathObject(ParserSetting strategy, XPathObj xpath)
    {
        // Each case adds expressions to the passed object and then leaves the switch, so the
        // caller gets back the same object it handed in.
        switch (strategy) {
            case QUICK:
                compile(xpath, XPathExpresion.BIND_VAR);
                compile(xpath, XPathExpresion.LITERAL);
                compile(xpath, XPathExpresion.KEYWORD);
                compile(xpath, XPathExpresion.COMMENT);
                break;
            case PACKAGE_CONTENT:
                compile(xpath, XPathExpresion.FUNCTION_SPEC);
                compile(xpath, XPathExpresion.PROCEDURE_SPEC);
                break;
            case LOADER:
                compile(xpath, XPathExpresion.PROCEDURE_SPEC);
                compile(xpath, XPathExpresion.FUNCTION_SPEC);
                compile(xpath, XPathExpresion.PRAGMA_PARAM);
                // PARAM_SPEC nodes are matched by a literal path tagged with the PARAM_SPEC
                // category id, not by an XPathExpresion constant.
                compile(xpath, "//PARAM_SPEC", Category.PARAM_SPEC.getId());
                break;
            default:
                super.initializeXpathObject(strategy, xpath);
                break;
        }

        return xpath;
    }


}
