/*
 * Registers the REGNAMESPACE name as one shared Oid subtype and takes all of its behaviour from
 * Oid without change.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

public class Regnamespace extends Oid {

    private static final DbDataType instance = new Regnamespace("REGNAMESPACE");

    public static DbDataType getInstance() {
        return instance;
    }


    protected Regnamespace(String name) {
        super(name);
    }

}
