/*
 * Describes the PostgreSQL OID type as one shared PgSqlDataType object. It has a BIGINT JDBC code,
 * ordering and unique extensions, the default value convertor and a placeholder cast to OID.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorDefault;

import java.sql.Types;

public class Oid extends PgSqlDataType
{
    private static final DbDataType instance = new Oid();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * No-argument form used for the shared instance, which fixes the type name to OID.
     */
    protected Oid() {
        this( "OID" );
    }

    protected Oid( String dbTypeName ) {
        super( dbTypeName );
        javaSqlTypesCode = Types.BIGINT;
        addExtension( new OrderingDataType() );
        addExtension( new UniqueDataType() );
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorDefault();
    }

    public String getBindVariableReplacement( Long size, Long scale ) {
        // Size and scale are not used.
        return "?::OID";
    }
}
