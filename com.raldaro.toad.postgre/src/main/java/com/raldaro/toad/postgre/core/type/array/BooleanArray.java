/*
 * Models the BOOLEAN[] array type by extending the package's own Boolean type, not
 * java.lang.Boolean. It adds the array marker, uses the generic array convertor and binds with a
 * fixed BOOLEAN[] cast.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

/**
 * This is fully qualified because a bare Boolean would mean java.lang.Boolean.
 */
public class BooleanArray extends com.raldaro.toad.postgre.core.type.Boolean {
    private static final DbDataType instance = new BooleanArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     */
    private BooleanArray() {
        // Reads the base singleton's name explicitly; an unqualified getInstance() would hit this
        // class's own, still-null instance.
        super(com.raldaro.toad.postgre.core.type.Boolean.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // size and scale are ignored.
        return "?::BOOLEAN[]";
    }
}
