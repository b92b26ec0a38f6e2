/*
 * Registers the REGOPERATOR name as one shared Oid subtype and inherits all of its behaviour from
 * Oid unchanged.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

public class Regoperator extends Oid {

    private static final DbDataType instance = new Regoperator("REGOPERATOR");

    public static DbDataType getInstance() {
        return instance;
    }


    protected Regoperator(String name) {
        super(name);
    }

}
