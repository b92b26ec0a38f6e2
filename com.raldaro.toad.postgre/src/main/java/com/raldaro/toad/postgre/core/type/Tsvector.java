/*
 * Models the PostgreSQL TSVECTOR type as one shared object, marked with ordering and unique
 * extensions. It uses its own convertor and casts bound parameters to TSVECTOR. The JDBC type code
 * is left as inherited.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorTsvector;

public class Tsvector extends PgSqlDataType {
    private static final DbDataType instance = new Tsvector("TSVECTOR");

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     *
     * @param name the name
     */
    protected Tsvector(String name) {
        super(name);
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // This is a type-specific convertor, created with no arguments.
        return new SqlDataTypeValueConvertorTsvector();
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // size and scale play no part; every bound ? is cast with :: to TSVECTOR.
        return "?::TSVECTOR";
    }

}
