/*
 * Registers the REGPROCEDURE name as one shared Oid subtype and takes all of its behaviour from
 * Oid without change.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

public class Regprocedure extends Oid {

    private static final DbDataType instance = new Regprocedure("REGPROCEDURE");

    public static DbDataType getInstance() {
        return instance;
    }


    protected Regprocedure(String name) {
        super(name);
    }

}
