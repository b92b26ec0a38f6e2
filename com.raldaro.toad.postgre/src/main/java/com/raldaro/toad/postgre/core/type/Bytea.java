/*
 * Defines the BYTEA column type as a shared instance reported as Types.BINARY, with ordering,
 * uniqueness, binary and right-alignment extensions, and converts its values with the
 * BYTEA-specific convertor.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.BinaryDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorBytea;

import java.sql.Types;

/**
 * BYTEA data type.
 */
public class Bytea extends PgSqlDataType {
    private static final DbDataType instance = new Bytea("BYTEA");

    public static DbDataType getInstance() {
        return instance;
    }

    protected Bytea(String name) {
        super(name);

        // Reported with a binary type code, unlike the Types.OTHER used for ABSTIME.
        javaSqlTypesCode = Types.BINARY;

        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new BinaryDataType());
        addExtension(new RightAlignedDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorBytea();
    }
}
