/*
 * Registers the REGCONFIG name as one shared Oid subtype and inherits all of its behaviour from
 * Oid unchanged.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

public class Regconfig extends Oid {

    private static final DbDataType instance = new Regconfig("REGCONFIG");

    public static DbDataType getInstance() {
        return instance;
    }


    protected Regconfig(String name) {
        super(name);
    }

}
