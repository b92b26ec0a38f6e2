/*
 * Produces DROP FOREIGN TABLE IF EXISTS statements using the base pattern and name handling. One
 * shared instance is created on first use.
 */
package com.raldaro.toad.generator.drop;

public class PostgreDropForeignTableGenerator extends PostgreDropGenerator{

    private static PostgreDropForeignTableGenerator instance = null;

    private PostgreDropForeignTableGenerator(){

    }

    public static PostgreDropForeignTableGenerator getInstance(){
        if(instance == null){
            instance = new PostgreDropForeignTableGenerator();
        }
        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "FOREIGN TABLE";
    }

}
