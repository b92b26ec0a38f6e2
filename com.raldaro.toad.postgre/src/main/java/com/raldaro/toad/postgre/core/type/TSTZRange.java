/*
 * Registers the TSTZRANGE range type as one shared instance. All behaviour comes from RangeType
 * except the bind placeholder, which casts the parameter with ?::TSTZRANGE and ignores both oids.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;

/**
 * Ranges of timestamps with time zone
 */
public class TSTZRange extends RangeType {
    private static final DbDataType instance = new TSTZRange("TSTZRANGE");

    public static DbDataType getInstance() {
        return instance;
    }

    public TSTZRange(String name) {
        super(name);
    }

    @Override
    public String getBindVariableReplacement(Long oid, Long arrayOid) {
        return "?::TSTZRANGE";
    }
}
