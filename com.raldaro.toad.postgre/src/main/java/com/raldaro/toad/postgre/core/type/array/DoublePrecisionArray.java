/*
 * Defines the double precision array type as a shared singleton. Its name is the base name plus
 * "[]", and it is marked with an array extension. Its bind placeholder is a fixed array cast.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.DoublePrecision;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class DoublePrecisionArray extends DoublePrecision {
    /**
     * The single instance is built during class initialization.
     */
    private static final DbDataType instance = new DoublePrecisionArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * A base name "d" yields "d[]". The base singleton is read before super runs.
     */
    private DoublePrecisionArray() {
        super(DoublePrecision.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a new array convertor that replaces the base one.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }


    /**
     * The cast text is fixed, so length and precision are ignored and the base placeholder is not
     * consulted.
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return "?::DOUBLE PRECISION[]";
    }

}
