/*
 * Array form of TimeWithTimeZone as one shared instance. Besides the array extension and array
 * convertor, it reports its own driver type name, casts bound parameters to a time-with-time-zone
 * array and suffixes the SQL name pattern with "[]".
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.TimeWithTimeZone;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class TimeWithTimeZoneArray extends TimeWithTimeZone {

    /**
     * Built once at class initialization and returned by every getInstance call.
     */
    private static final DbDataType instance = new TimeWithTimeZoneArray();

    public static DbDataType getInstance() {
        return instance;
    }

    private TimeWithTimeZoneArray() {
        super(TimeWithTimeZone.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName() {
        // Returns the PostgreSQL catalog name of the array type, which is the element type name
        // timetz with an underscore prefix, rather than the name inherited from the base type.
        return "_timetz";
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long value, Long columnSize) {
        // The cast uses the multi-word type name, so the "[]" suffix follows the full type name;
        // value and columnSize are ignored.
        return "?::TIME WITH TIME ZONE[]";
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        // Appends "[]" to the base pattern, so a pattern P becomes P[] in generated SQL.
        return super.getSqlGeneratingNamePattern().concat("[]");
    }
}
