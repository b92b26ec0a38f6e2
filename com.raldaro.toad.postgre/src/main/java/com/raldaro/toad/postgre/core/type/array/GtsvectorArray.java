/*
 * Defines the array form of the base vector type as one shared object. It is named with "[]"
 * appended, flagged by an array extension, and paired with an array convertor and a fixed cast
 * placeholder.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Gtsvector;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class GtsvectorArray extends Gtsvector {
    /**
     * This is created once during class initialization.
     */
    private static final DbDataType instance = new GtsvectorArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * The name is derived from the base singleton, so "g" becomes "g[]".
     */
    private GtsvectorArray() {
        super(Gtsvector.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a fresh array convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    /**
     * The string is constant, and both arguments are ignored.
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return "?::GTSVECTOR[]";
    }
}
