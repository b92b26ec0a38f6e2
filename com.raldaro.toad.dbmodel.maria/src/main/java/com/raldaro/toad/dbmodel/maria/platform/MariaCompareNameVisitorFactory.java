/*
 * Supplies the MariaDB compare-name visitor through a lazily created singleton factory.
 */
package com.raldaro.toad.dbmodel.maria.platform;

import com.raldaro.toad.dbmodel.platform.ICompareNameVisitor;
import com.raldaro.toad.dbmodel.platform.ICompareNameVisitorFactory;

public class MariaCompareNameVisitorFactory  implements ICompareNameVisitorFactory 
{

    private MariaCompareNameVisitorFactory()
    {

    }

    public static MariaCompareNameVisitorFactory getInstance() 
    {
        return LazyHolder.INSTANCE;
    }

    @Override
    public ICompareNameVisitor getCompareUniqueNameVisitor() 
    {
        // Returns a fresh visitor on each call, because each visit stores its result in the
        // visitor's name field, and a shared visitor would mix results.
        return new MariaCompareUniqueNameVisitor();
    }

    private static class LazyHolder
    {
        static MariaCompareNameVisitorFactory INSTANCE = new MariaCompareNameVisitorFactory();
    }
}
