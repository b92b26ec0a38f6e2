/*
 * Defines the integer array type as a shared singleton. It extends the package's own Integer type,
 * not the Java wrapper, which is why that type is written with its full name.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class IntegerArray extends com.raldaro.toad.postgre.core.type.Integer {
    /**
     * Created once during class initialization.
     */
    private static final DbDataType instance = new IntegerArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * The fully qualified name avoids java.lang.Integer, and a base name "i" becomes "i[]".
     */
    private IntegerArray() {
        super(com.raldaro.toad.postgre.core.type.Integer.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a new array convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    /**
     * Returns a fixed cast and ignores both arguments.
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return "?::INTEGER[]";
    }

}
