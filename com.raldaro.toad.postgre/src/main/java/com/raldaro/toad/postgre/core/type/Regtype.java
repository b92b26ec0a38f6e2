/*
 * Registers the REGTYPE name as one shared Oid subtype and inherits all of its behaviour from Oid
 * unchanged.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

public class Regtype extends Oid {

    private static final DbDataType instance = new Regtype("REGTYPE");

    public static DbDataType getInstance() {
        return instance;
    }


    protected Regtype(String name) {
        super(name);
    }

}
