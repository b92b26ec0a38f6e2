/*
 * Supplies DATABASE as the type word for MariaDropGenerator, which then writes DROP DATABASE IF
 * EXISTS name; without CASCADE, through one shared instance.
 */
package com.raldaro.toad.generator.drop;

public class MariaDropContainerGenerator extends MariaDropGenerator {
    private static MariaDropContainerGenerator instance;

    private MariaDropContainerGenerator() {
        super();
    }

    public static MariaDropContainerGenerator getInstance() {
        if (instance == null) {
            instance = new MariaDropContainerGenerator();
        }

        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "DATABASE";
    }
}
