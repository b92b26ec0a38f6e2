/*
 * Produces DROP DATABASE IF EXISTS statements using the base pattern and name handling. One shared
 * instance is created lazily.
 */
package com.raldaro.toad.generator.drop;

public class PostgreDropDatabaseGenerator extends PostgreDropGenerator {

    private static PostgreDropDatabaseGenerator instance = null;

    private PostgreDropDatabaseGenerator(){

    }

    public static PostgreDropDatabaseGenerator getInstance(){
        if (instance == null){
            instance = new PostgreDropDatabaseGenerator();
        }
        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "DATABASE";
    }


}
