/*
 * Supplies the compiled XPathObj to use for a given parser setting.
 */
package com.raldaro.toad.qp5.xpath;

import com.raldaro.toad.qp5.ParserSetting;

import qp5j.XPathObj;

public interface IXpathProvider {

	XPathObj getXpathObject(ParserSetting strategy);

}
