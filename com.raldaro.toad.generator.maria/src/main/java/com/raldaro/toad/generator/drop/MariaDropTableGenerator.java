/*
 * Supplies TABLE as the type word and turns on CASCADE, so MariaDropGenerator writes DROP TABLE IF
 * EXISTS name CASCADE; through one shared instance.
 */
package com.raldaro.toad.generator.drop;

public class MariaDropTableGenerator extends MariaDropGenerator {
    private static MariaDropTableGenerator instance;

    private MariaDropTableGenerator() {
        super();
    }

    public static MariaDropTableGenerator getInstance() {
        if (instance == null) {
            instance = new MariaDropTableGenerator();
        }

        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "TABLE";
    }

    @Override
    protected boolean dropCascade() {
        return true;
    }
}
