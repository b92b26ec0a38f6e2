/*
 * Describes the PostgreSQL OIDVECTOR type as one shared PgSqlDataType object with ordering, unique
 * and text extensions and the default value convertor. No JDBC type code is set here.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorDefault;

/**
 * Represents internal oid value used in PgSQL system catalogue.
 * Example values: "1 2 33"
 */
public class Oidvector extends PgSqlDataType
{
    private static final DbDataType instance = new Oidvector("OIDVECTOR" );

    protected Oidvector(String dbTypeName) {
        super(dbTypeName);
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new TextDataType());
    }

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * No cast placeholder is declared in this class, so bind variables use what PgSqlDataType
     * provides.
     */
    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorDefault();
    }
}
