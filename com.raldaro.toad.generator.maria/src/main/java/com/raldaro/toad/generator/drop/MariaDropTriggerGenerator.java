/*
 * Supplies TRIGGER as the type word for MariaDropGenerator, which then writes DROP TRIGGER IF
 * EXISTS name; without CASCADE, through one shared instance.
 */
package com.raldaro.toad.generator.drop;

public class MariaDropTriggerGenerator extends MariaDropGenerator {
    private static MariaDropTriggerGenerator instance;

    private MariaDropTriggerGenerator() {
        super();
    }

    public static MariaDropTriggerGenerator getInstance() {
        if (instance == null) {
            instance = new MariaDropTriggerGenerator();
        }

        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "TRIGGER";
    }
}
