/*
 * Defines the array form of the time-without-time-zone type as one shared instance. The name is
 * the scalar type's name with "[]" appended, and the type is marked with an array extension. All
 * other behaviour comes from the scalar type, except the array value convertor, the driver type
 * name and a bind placeholder that casts to an array.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.TimeWithoutTimeZone;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class TimeWithoutTimeZoneArray
        extends TimeWithoutTimeZone {

    /**
     * Created eagerly at class load; with the constructor private, this is the only instance.
     */
    private static final DbDataType instance = new TimeWithoutTimeZoneArray();

    public static DbDataType getInstance() { return instance; }

    private TimeWithoutTimeZoneArray() {
        // The name is taken from the scalar singleton, so a scalar named N yields N[].
        super(TimeWithoutTimeZone.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName() {
        return "_time";
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long precision, Long scale) {
        return "?::TIME WITHOUT TIME ZONE[]";
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        // Appends "[]" to whatever pattern the scalar type produces for SQL generation.
        return super.getSqlGeneratingNamePattern().concat("[]");
    }
}
