/*
 * Supplies VIEW as the type word and turns on CASCADE, so MariaDropGenerator writes DROP VIEW IF
 * EXISTS name CASCADE; through one shared instance.
 */
package com.raldaro.toad.generator.drop;

public class MariaDropViewGenerator extends MariaDropGenerator {
    private static MariaDropViewGenerator instance;

    private MariaDropViewGenerator() {
        super();
    }

    public static MariaDropViewGenerator getInstance() {
        if (instance == null) {
            instance = new MariaDropViewGenerator();
        }

        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "VIEW";
    }

    @Override
    protected boolean dropCascade() {
        return true;
    }
}
