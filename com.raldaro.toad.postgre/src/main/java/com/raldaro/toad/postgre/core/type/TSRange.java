/*
 * Registers the TSRANGE range type as one shared instance. All behaviour comes from RangeType
 * except the bind placeholder, which casts the parameter with ?::TSRANGE and ignores both oids.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

/**
 * Ranges of timestamps without time zone
 */
public class TSRange extends RangeType {

    private static final DbDataType instance = new TSRange("TSRANGE");

    public static DbDataType getInstance() {
        return instance;
    }

    public TSRange(String name) {
        super(name);
    }

    @Override
    public String getBindVariableReplacement(Long oid, Long arrayOid) {
        return "?::TSRANGE";
    }
}
