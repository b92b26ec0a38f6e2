/*
 * Produces DROP COLLATION IF EXISTS statements using the base pattern and name handling. One
 * shared instance is created on the first getInstance call.
 */
package com.raldaro.toad.generator.drop;

public class PostgreDropCollationGenerator extends PostgreDropGenerator{

    private static PostgreDropCollationGenerator instance = null;

    private PostgreDropCollationGenerator(){

    }

    public static PostgreDropCollationGenerator getInstance(){
        if(instance == null){
            instance = new PostgreDropCollationGenerator();
        }
        return  instance;
    }

    @Override
    protected Object getTypeName() {
        return "COLLATION";
    }


}
