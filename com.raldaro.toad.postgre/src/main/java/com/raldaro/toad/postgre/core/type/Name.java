/*
 * Describes the PostgreSQL NAME type as one shared PgSqlDataType object with a VARCHAR JDBC code,
 * ordering, text and unique extensions, and a PGobject-based value convertor.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPGobject;

import java.sql.Types;

/**
 * Simple Name type. Used as object identifier inside system catalog.
 */
public class Name extends PgSqlDataType
{
    private static final DbDataType instance = new Name( "NAME" );

    protected Name( String dbTypeName )
    {
        super( dbTypeName );
        javaSqlTypesCode = Types.VARCHAR;
        addExtension( new OrderingDataType() );
        addExtension( new TextDataType() );
        addExtension( new UniqueDataType() );
    }

    public static DbDataType getInstance()
    {
        return instance;
    }

    /**
     * No bind placeholder method is declared in this class. Unlike Macaddr or Oid, it adds no cast
     * of its own, so bind variables use what PgSqlDataType provides.
     */
    @Override
    protected DbDataTypeValueConvertor createValueConvertor()
    {
        return new SqlDataTypeValueConvertorPGobject();
    }
}
