/*
 * Gives the inherited PostgreDropGenerator logic the TABLE keyword for its drop statement. A
 * single instance is built on the first getInstance call and returned on every later call.
 */
package com.raldaro.toad.generator.drop;

public class PostgreDropTableGenerator extends PostgreDropGenerator {

    private static PostgreDropTableGenerator instance;

    private PostgreDropTableGenerator() {
        // private constructor
    }

    public static PostgreDropTableGenerator getInstance() {
        if (instance == null) {
            instance = new PostgreDropTableGenerator();
        }
        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "TABLE";
    }

}
