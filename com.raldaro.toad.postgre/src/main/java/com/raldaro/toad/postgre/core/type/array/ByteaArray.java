/*
 * Models the BYTEA[] array type by extending Bytea. It adds the array marker, replaces the byte
 * convertor with the generic array convertor and casts bound parameters to BYTEA[]. The single
 * shared object comes from getInstance.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Bytea;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class ByteaArray extends Bytea {
    private static final DbDataType instance = new ByteaArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     */
    private ByteaArray() {
        // Bytea.getInstance() is qualified because the array's own accessor would return its
        // still-null instance during static initialization.
        super(Bytea.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // The result is fixed, so size and scale are unused.
        return "?::BYTEA[]";
    }

}
