/*
 * Supplies a single shared builder factory through the lazy holder idiom. The instance is created
 * when getInstance first touches LazyHolder, and JVM class initialization makes that creation
 * happen once.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre96.builder;

import com.raldaro.toad.dbmodel.postgre.builders.PostgreBuilderFactory;

public class Postgre96BuilderFactory extends PostgreBuilderFactory {
    public static Postgre96BuilderFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    private Postgre96BuilderFactory() {
    }

    private static class LazyHolder {
        private static final Postgre96BuilderFactory INSTANCE = new Postgre96BuilderFactory();
    }
}
