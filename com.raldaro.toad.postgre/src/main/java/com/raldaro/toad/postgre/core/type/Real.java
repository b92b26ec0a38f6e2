/*
 * Describes the PostgreSQL REAL type, which is also found under FLOAT4. It maps to
 * java.sql.Types.REAL and is marked as ordered, unique-capable, right-aligned and numeric; one
 * instance is created at class load.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.PostgreSqlDataTypeValueConvertorFloat;

import java.sql.Types;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Single precision floating-point number (4 bytes)
 */
public class Real extends PgSqlDataType {

    /**
     * This must stay declared above instance, because static fields initialise in text order. The
     * constructor run for instance passes this list to AliasedDataType, and the list would still
     * be null if declared later.
     */
    private static final List<String> ALIASES = Stream.of("FLOAT4").collect(Collectors.toList());

    private static final DbDataType instance = new Real("REAL");

    public static DbDataType getInstance() {
        return instance;
    }

    protected Real(String name) {
        super(name);
        javaSqlTypesCode = Types.REAL;
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new RightAlignedDataType());
        addExtension(new NumericDataType());
        addExtension(new AliasedDataType(ALIASES));
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // The float convertor receives the type name, here REAL.
        return new PostgreSqlDataTypeValueConvertorFloat(getName());
    }

}
