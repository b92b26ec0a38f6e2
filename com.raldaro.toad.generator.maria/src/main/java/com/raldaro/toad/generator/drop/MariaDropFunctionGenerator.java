/*
 * Supplies FUNCTION as the type word for MariaDropGenerator, which then writes DROP FUNCTION IF
 * EXISTS name; without CASCADE, through one shared instance.
 */
package com.raldaro.toad.generator.drop;

public class MariaDropFunctionGenerator extends MariaDropGenerator {
    private static MariaDropFunctionGenerator instance;

    private MariaDropFunctionGenerator() {
        super();
    }

    public static MariaDropFunctionGenerator getInstance() {
        if (instance == null) {
            instance = new MariaDropFunctionGenerator();
        }

        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "FUNCTION";
    }
}
