/*
 * Registers the REGDICTIONARY name as one shared Oid subtype and takes all of its behaviour from
 * Oid without change.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

public class Regdictionary extends Oid {

    private static final DbDataType instance = new Regdictionary("REGDICTIONARY");

    public static DbDataType getInstance() {
        return instance;
    }


    protected Regdictionary(String name) {
        super(name);
    }

}
