/*
 * Gives out one shared Redshift builder factory that keeps all Postgre builder behaviour
 * unchanged; RedshiftPlatform returns it from getDboBuilderFactory.
 */
package com.raldaro.toad.dbmodel.redshift.impl.redshift.builder;

import com.raldaro.toad.dbmodel.postgre.builders.PostgreBuilderFactory;

public class RedshiftBuilderFactory extends PostgreBuilderFactory {
    
    /**
     * The JVM creates INSTANCE only when getInstance first touches this holder, and class
     * initialization runs once even under concurrent calls.
     */
    private static class LazyHolder {
        private static final RedshiftBuilderFactory INSTANCE = new RedshiftBuilderFactory();
    }
    
    /**
     * @return  instance of factory
     */
    public static RedshiftBuilderFactory getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    private RedshiftBuilderFactory() {
    }
}
