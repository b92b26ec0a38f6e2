/*
 * Describes the PostgreSQL MACADDR column type as one shared PgSqlDataType object. The constructor
 * registers ordering, unique and text extensions. Values go through a PGobject-based convertor,
 * and bind placeholders carry an explicit cast.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPGobject;

/**
 * Simple Macaddr type. Used to express mac address supported by PostgreSQL Database.
 */
public class Macaddr extends PgSqlDataType
{
    /**
     * Created once when the class loads, and getInstance always returns this same object.
     */
    private static final DbDataType instance = new Macaddr( "MACADDR" );


    protected Macaddr( String dbTypeName ) {
        super( dbTypeName );
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension( new TextDataType() );
    }

    public static DbDataType getInstance() {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorPGobject( );
    }

    /**
     * Size and scale are ignored. The ::MACADDR cast makes the server read the bound value as that
     * type.
     */
    public String getBindVariableReplacement( Long size, Long scale ) {
        return "?::MACADDR";
    }
}
