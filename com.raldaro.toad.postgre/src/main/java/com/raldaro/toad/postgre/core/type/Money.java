/*
 * Describes the PostgreSQL MONEY type as one shared PgSqlDataType object with a double JDBC type
 * code and ordering and unique extensions. Value conversion goes to a money-specific convertor
 * built with the type name and the shared helper.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorMoney;

import java.sql.Types;

/**
 * Simple Money type. Used to store money values.
 */
public class Money extends PgSqlDataType
{
    private static final DbDataType instance = new Money( "MONEY" );

    protected Money( String dbTypeName ) {
        super( dbTypeName );
        javaSqlTypesCode = Types.DOUBLE;
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
    }

    public static DbDataType getInstance() {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // A new convertor is built on each call, using the name already set by the constructor.
        return new SqlDataTypeValueConvertorMoney( getName(), ConvertorHelper.getInstance() );
    }

    public String getBindVariableReplacement( Long size, Long scale ) {
        // The cast here is in lower case. PostgreSQL treats unquoted type names
        // case-insensitively, so it casts the same as MONEY would.
        return "?::money";
    }
}
