/*
 * Singleton class provider for Redshift that keeps all the PostgreSQL behaviour; the holder class
 * creates the one instance when getInstance first runs.
 */
package com.raldaro.toad.redshift.core;

import com.raldaro.toad.postgre.core.PgClassProvider;

public class RedshiftClassProvider extends PgClassProvider {

    public static RedshiftClassProvider getInstance() {
        return LazyHolder.INSTANCE;
    }

    private RedshiftClassProvider() {
        super();
    }
    
    private static class LazyHolder {
        private static final RedshiftClassProvider INSTANCE = new RedshiftClassProvider();
    }
    
}
