/*
 * Factory handing out the visitor that yields unique comparison names.
 */
package com.raldaro.toad.dbmodel.platform;

public interface ICompareNameVisitorFactory
{
	ICompareNameVisitor getCompareUniqueNameVisitor();
}
