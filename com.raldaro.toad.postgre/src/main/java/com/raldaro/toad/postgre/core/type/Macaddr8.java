/*
 * Describes the PostgreSQL MACADDR8 column type as one shared PgSqlDataType object, set up like
 * the MACADDR type. It has ordering, unique and text extensions, a PGobject-based value convertor
 * and a cast placeholder.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPGobject;

/**
 * Simple Macaddr8 type. Used to express mac address supported by PostgreSQL Database.
 */
public class Macaddr8 extends PgSqlDataType
{
    /**
     * Single instance, built at class load and returned by every getInstance call.
     */
    private static final DbDataType instance = new Macaddr8( "MACADDR8" );

    public static DbDataType getInstance() {
        return instance;
    }

    protected Macaddr8(String dbTypeName) {
        super( dbTypeName );
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension( new TextDataType() );
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorPGobject( );
    }

    public String getBindVariableReplacement( Long size, Long scale ) {
        // Size and scale do not affect the result. The cast makes the server read the bound value
        // as MACADDR8.
        return "?::MACADDR8";
    }
}
