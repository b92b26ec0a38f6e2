/*
 * Supplies PROCEDURE as the type word for MariaDropGenerator, which then writes DROP PROCEDURE IF
 * EXISTS name; without CASCADE, through one shared instance.
 */
package com.raldaro.toad.generator.drop;

public class MariaDropProcedureGenerator extends MariaDropGenerator {
    private static MariaDropProcedureGenerator instance;

    private MariaDropProcedureGenerator() {
        super();
    }

    public static MariaDropProcedureGenerator getInstance() {
        if (instance == null) {
            instance = new MariaDropProcedureGenerator();
        }

        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "PROCEDURE";
    }
}
