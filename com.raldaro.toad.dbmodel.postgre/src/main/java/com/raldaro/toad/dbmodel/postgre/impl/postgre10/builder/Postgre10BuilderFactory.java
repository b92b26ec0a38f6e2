package com.raldaro.toad.dbmodel.postgre.impl.postgre10.builder;

import com.raldaro.toad.dbmodel.postgre.builders.PostgreBuilderFactory;

/**
 * Builder factory of the PostgreSQL 10 platform, also used by 11 and 12. Singleton; the holder
 * class creates the instance on the first getInstance call.
 */
public class Postgre10BuilderFactory extends PostgreBuilderFactory {

    public static Postgre10BuilderFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Private, so the holder's instance is the only one; the JVM initializes the holder once,
     * without locking.
     */
    private Postgre10BuilderFactory() {
    }

    private static class LazyHolder {
        private static final Postgre10BuilderFactory INSTANCE = new Postgre10BuilderFactory();
    }
}
