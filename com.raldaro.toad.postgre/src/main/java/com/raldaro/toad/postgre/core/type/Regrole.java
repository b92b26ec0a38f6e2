/*
 * Registers the REGROLE name as one shared Oid subtype and inherits all of its behaviour from Oid
 * unchanged.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

public class Regrole extends Oid {

    private static final DbDataType instance = new Regrole("REGROLE");

    public static DbDataType getInstance() {
        return instance;
    }


    protected Regrole(String name) {
        super(name);
    }

}
