/*
 * Defines the line array type as a single shared object. It is named with "[]" after the base
 * name, marked by an array extension, and uses a fixed cast placeholder.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Line;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class LineArray extends Line {

    /**
     * Built once during class initialization.
     */
    private static final DbDataType instance = new LineArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * The base singleton's name "l" becomes "l[]".
     */
    private LineArray() {
        super(Line.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a new array convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    /**
     * The cast is constant, so length and precision are ignored and the base is not called.
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return "?::LINE[]";
    }

}
