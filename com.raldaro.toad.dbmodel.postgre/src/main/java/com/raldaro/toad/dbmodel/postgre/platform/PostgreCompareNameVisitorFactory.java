package com.raldaro.toad.dbmodel.postgre.platform;

import com.raldaro.toad.dbmodel.platform.ICompareNameVisitor;
import com.raldaro.toad.dbmodel.platform.ICompareNameVisitorFactory;

/**
 * Singleton factory for the PostgreSQL compare name visitors; the private constructor keeps out
 * other instances.
 */
public class PostgreCompareNameVisitorFactory implements ICompareNameVisitorFactory {
    private  PostgreCompareNameVisitorFactory() {}

    /**
     * @return singleton
     */
    public static PostgreCompareNameVisitorFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * @see com.raldaro.toad.dbmodel.platform.ICompareNameVisitorFactory#getCompareUniqueNameVisitor()
     * @return unique names visitor
     */
    public ICompareNameVisitor getCompareUniqueNameVisitor() {
        // Returns a new visitor on each call, because a visitor keeps the last name it built.
        return new PostgreCompareUniqueNameVisitor();
    }

    /**
     * Lazy holder to ensure Thread Safe initialization of the singleton instance
     * 
     */
    private static class LazyHolder {
        static PostgreCompareNameVisitorFactory INSTANCE = new PostgreCompareNameVisitorFactory();
    }
}
