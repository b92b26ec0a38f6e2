/*
 * Hands the VIEW keyword to the drop logic inherited from PostgreDropGenerator, using one instance
 * created lazily by getInstance and reused afterwards.
 */
package com.raldaro.toad.generator.drop;

public class PostgreDropViewGenerator extends PostgreDropGenerator {

    private static PostgreDropViewGenerator instance;

    private PostgreDropViewGenerator() {
        // private constructor
    }

    public static PostgreDropViewGenerator getInstance() {
        if (instance == null) {
            instance = new PostgreDropViewGenerator();
        }
        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "VIEW";
    }
}
