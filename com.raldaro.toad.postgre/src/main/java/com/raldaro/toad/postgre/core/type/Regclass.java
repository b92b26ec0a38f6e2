/*
 * Registers the REGCLASS name as one shared Oid subtype and inherits all of its behaviour from Oid
 * unchanged.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

public class Regclass extends Oid {

    private static final DbDataType instance = new Regclass("REGCLASS");

    public static DbDataType getInstance() {
        return instance;
    }


    protected Regclass(String name) {
        super(name);
    }

}
