/*
 * Defines the array of the base small-integer vector type as one shared object. It is named with
 * "[]" appended, marked by an array extension, and uses an array convertor and a fixed cast
 * placeholder.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Int2Vector;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class Int2VectorArray extends Int2Vector {
    /**
     * Built once during class initialization.
     */
    private static final DbDataType instance = new Int2VectorArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * The name is taken from the base singleton and suffixed, so "v" becomes "v[]".
     */
    private Int2VectorArray() {
        super(Int2Vector.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call yields a fresh array convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }


    /**
     * The returned cast is constant, and length and precision have no effect.
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return "?::INT2VECTOR[]";
    }
}
