package com.raldaro.toad.qp5.xpath.oracle;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ParserSetting;
import com.raldaro.toad.qp5.xpath.DefaultXpathProvider;
import com.raldaro.toad.qp5.xpath.IXpathProvider;
import com.raldaro.toad.qp5.xpath.XPathExpresion;

import qp5j.XPathObj;

public class OracleXpathProvider extends DefaultXpathProvider {

	private static IXpathProvider instance;

	public static IXpathProvider getInstance()
	{
		// The instance is built on the first call and reused afterwards.
		if(instance == null)
		{
			instance = new OracleXpathProvider();
		}
		return instance;
	}

	@SuppressWarnings("incomplete-switch")
    @Override
	protected XPathObj initializeXpathObject(ParserSetting strategy, XPathObj xpathObject) {
		switch(strategy){
			case PACKAGE_CONTENT:
				compile(xpathObject, XPathExpresion.FUNCTION_SPEC);
				compile(xpathObject, XPathExpresion.PROCEDURE_SPEC);
				break;
			case LOADER:
			  compile (xpathObject, XPathExpresion.EXTERNAL_LANGUAGE);
			  compile (xpathObject, XPathExpresion.EXTERNAL_NAME);
			  compile (xpathObject, XPathExpresion.EXTERNAL_LIBRARY);
			  compile (xpathObject, XPathExpresion.EXTERNAL_AGENT);
			  compile (xpathObject, XPathExpresion.EXTERNAL_WITH_CONTEXT);
			  compile (xpathObject, XPathExpresion.EXTERNAL_PARAMETERS);

			  compile (xpathObject, XPathExpresion.ROUTINE_BLOCK);
			  compile (xpathObject, XPathExpresion.ROUTINE_PARAMETER_DEFAULT_VALUE);
			  compile (xpathObject, XPathExpresion.ROUTINE_PARAMETER_NOCOPY_ATTRIBUTE);
			  compile (xpathObject, XPathExpresion.PROCEDURE_SPEC);
			  compile (xpathObject, XPathExpresion.FUNCTION_SPEC);
			  compile (xpathObject, XPathExpresion.PRAGMA_PARAM);
			  // PARAM_SPEC is compiled from a literal path with its category id, not from a
			  // predefined expression.
			  compile(xpathObject, "//PARAM_SPEC", Category.PARAM_SPEC.getId());
			  break;
			default:
				// Settings other than the two above use the parent's expressions.
				super.initializeXpathObject(strategy, xpathObject);
		}
		// The caller's object is returned, not a new one.
		return xpathObject;
	}

}
