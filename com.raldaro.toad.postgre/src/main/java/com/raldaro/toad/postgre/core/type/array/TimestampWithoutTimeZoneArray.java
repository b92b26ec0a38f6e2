/*
 * Defines the array form of the timestamp-without-time-zone type as one shared instance. It is
 * named after the scalar type plus "[]" and is tagged with an array extension. Everything else is
 * inherited from the scalar type, except four array versions: the driver type name, SQL name
 * pattern, value convertor and bind placeholder.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.TimestampWithoutTimeZone;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class TimestampWithoutTimeZoneArray
        extends TimestampWithoutTimeZone {

    /**
     * Built once at class load; the private constructor means callers reach it only through
     * getInstance.
     */
    private static final DbDataType instance = new TimestampWithoutTimeZoneArray();

    public static DbDataType getInstance() { return instance; }

    private TimestampWithoutTimeZoneArray() {
        // Deriving the name from the scalar singleton makes N become N[].
        super(TimestampWithoutTimeZone.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName() {
        return "_timestamp";
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        // The scalar pattern with "[]" appended, used when generating SQL.
        return super.getSqlGeneratingNamePattern().concat("[]");
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long precision, Long scale) {
        return "?::TIMESTAMP WITHOUT TIME ZONE[]";
    }
}
