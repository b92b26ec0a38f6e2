/*
 * Produces DROP DOMAIN IF EXISTS statements using the base pattern and name handling. One shared
 * instance is created lazily.
 */
package com.raldaro.toad.generator.drop;

public class PostgreDropDomainGenerator extends PostgreDropGenerator{

    private static PostgreDropDomainGenerator instance = null;

    private PostgreDropDomainGenerator(){

    }

    public static PostgreDropDomainGenerator getInstance(){
        if(instance == null){
            instance = new PostgreDropDomainGenerator();
        }

        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "DOMAIN";
    }

}
