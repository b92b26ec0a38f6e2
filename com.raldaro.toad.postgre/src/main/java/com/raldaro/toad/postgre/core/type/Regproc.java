/*
 * Registers the REGPROC name as one shared Oid subtype and inherits all of its behaviour from Oid
 * unchanged.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

public class Regproc extends Oid {

    private static final DbDataType instance = new Regproc("REGPROC");

    public static DbDataType getInstance() {
        return instance;
    }


    protected Regproc(String name) {
        super(name);
    }

}
