/*
 * Supplies the SEQUENCE keyword to the drop statement logic inherited from PostgreDropGenerator.
 * One instance is created on the first getInstance call and reused by every later call.
 */
package com.raldaro.toad.generator.drop;

public class PostgreDropSequenceGenerator extends PostgreDropGenerator {

    private static PostgreDropSequenceGenerator instance;

    private PostgreDropSequenceGenerator() {
        // private constructor
    }

    public static PostgreDropSequenceGenerator getInstance() {
        if (instance == null) {
            instance = new PostgreDropSequenceGenerator();
        }
        return instance;
    }


    @Override
    protected Object getTypeName() {
        return "SEQUENCE";
    }

}
