/*
 * Extends RangeDataTypeProperties with four nullable text settings: subtype operator class,
 * collation, canonical function and subtype difference function.
 */
package com.raldaro.toad.dbmodel.serialization.postgre.dtos;

import com.raldaro.toad.dbmodel.serialization.dtos.RangeDataTypeProperties;

public class PostgreRangeDataTypeProperties extends RangeDataTypeProperties {

    private String subtypeOperatorClass;
    private String collation;
    /**
     * Functions are kept by name only; this class never resolves them, so any string is stored as
     * is, even one that names no function.
     */
    private String canonicalFunction;
    private String subtypeDiffFunction;

    public String getSubtypeOperatorClass() {
        return subtypeOperatorClass;
    }

    public void setSubtypeOperatorClass(String subtypeOperatorClass) {
        this.subtypeOperatorClass = subtypeOperatorClass;
    }

    public String getCollation() {
        return collation;
    }

    public void setCollation(String collation) {
        this.collation = collation;
    }

    public String getCanonicalFunction() {
        return canonicalFunction;
    }

    public void setCanonicalFunction(String canonicalFunction) {
        this.canonicalFunction = canonicalFunction;
    }

    public String getSubtypeDiffFunction() {
        return subtypeDiffFunction;
    }

    public void setSubtypeDiffFunction(String subtypeDiffFunction) {
        this.subtypeDiffFunction = subtypeDiffFunction;
    }
}
