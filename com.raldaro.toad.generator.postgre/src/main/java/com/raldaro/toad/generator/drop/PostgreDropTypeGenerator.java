/*
 * Passes the TYPE keyword to the drop logic inherited from PostgreDropGenerator, through one
 * instance that is created on the first getInstance call and then reused.
 */
package com.raldaro.toad.generator.drop;

public class PostgreDropTypeGenerator extends PostgreDropGenerator {

    private static PostgreDropTypeGenerator instance;

    private PostgreDropTypeGenerator() {
        // private constructor
    }

    public static PostgreDropTypeGenerator getInstance() {
        if (instance == null) {
            instance = new PostgreDropTypeGenerator();
        }
        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "TYPE";
    }

}
