/*
 * Registers the REGOPER name as one shared Oid subtype and inherits all of its behaviour from Oid
 * unchanged.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

public class Regoper extends Oid {

    private static final DbDataType instance = new Regoper("REGOPER");

    public static DbDataType getInstance() {
        return instance;
    }


    protected Regoper(String name) {
        super(name);
    }

}
