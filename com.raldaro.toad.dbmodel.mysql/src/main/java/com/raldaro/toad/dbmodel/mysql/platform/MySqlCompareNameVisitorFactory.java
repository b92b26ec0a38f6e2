/*
 * A singleton factory that hands the compare code a fresh MySQL unique-name visitor on every
 * request.
 */
package com.raldaro.toad.dbmodel.mysql.platform;

import com.raldaro.toad.dbmodel.platform.ICompareNameVisitor;
import com.raldaro.toad.dbmodel.platform.ICompareNameVisitorFactory;

public class MySqlCompareNameVisitorFactory implements ICompareNameVisitorFactory
{
	private MySqlCompareNameVisitorFactory()
	{
	}

    public static MySqlCompareNameVisitorFactory getInstance()
	{
        return LazyHolder.INSTANCE;
    }

	@Override
	public ICompareNameVisitor getCompareUniqueNameVisitor()
	{
		// Returns a new visitor each time, because a visitor keeps its last computed name in a
		// field and a shared one would mix results.
		return new MySqlCompareUniqueNameVisitor();
	}

	private static class LazyHolder
	{
		static MySqlCompareNameVisitorFactory INSTANCE = new MySqlCompareNameVisitorFactory();
	}
}
