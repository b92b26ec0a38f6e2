/*
 * Supplies EVENT as the type word for MariaDropGenerator, which then writes DROP EVENT IF EXISTS
 * name; without CASCADE, through one shared instance.
 */
package com.raldaro.toad.generator.drop;

public class MariaDropEventGenerator extends MariaDropGenerator {
    private static MariaDropEventGenerator instance;

    private MariaDropEventGenerator() {
        super();
    }

    public static MariaDropEventGenerator getInstance() {
        if (instance == null) {
            instance = new MariaDropEventGenerator();
        }

        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "EVENT";
    }
}
