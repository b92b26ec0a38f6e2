/*
 * Singleton descriptor for PG_LSN values. It reports Types.OTHER, has no default value, uses its
 * own value convertor and casts its bind placeholder explicitly.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPgLsn;

import java.sql.Types;

public class Pg_Lsn extends PgSqlDataType {

    private static final DbDataType instance = new Pg_Lsn("PG_LSN");

    public static DbDataType getInstance() {
        return instance;
    }

    public Pg_Lsn(String name) {
        super(name);
        // This type has no ArrayDataType, so PgSqlDataType.getJavaSqlTypesCode takes the
        // superclass path rather than returning ARRAY.
        javaSqlTypesCode = Types.OTHER;
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
    }

    public boolean hasDefaultValue() {
        return false;
    }

    /**
     * Both arguments are ignored, and every bind uses the same fixed cast.
     */
    public String getBindVariableReplacement(Long insertedRowID, Long cellID) {
        return "?::PG_LSN";
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorPgLsn();
    }
}
