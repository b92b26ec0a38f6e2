/*
 * Produces DROP MATERIALIZED VIEW IF EXISTS statements using the base pattern and default naming.
 * One shared instance is created on the first getInstance call.
 */
package com.raldaro.toad.generator.drop;

public class PostgreDropMaterializedViewGenerator extends PostgreDropGenerator{

    private static PostgreDropMaterializedViewGenerator instance = null;

    private PostgreDropMaterializedViewGenerator(){}

    public static PostgreDropMaterializedViewGenerator getInstance(){
        if(instance == null){
            instance = new PostgreDropMaterializedViewGenerator();
        }
        return instance;
    }

    @Override
    protected Object getTypeName() {
        return "MATERIALIZED VIEW";
    }

}
