/*
 * Defines the array form of the timestamp-with-time-zone type as a single shared instance. Its
 * name is the scalar name plus "[]", and it carries an array extension. It keeps the scalar
 * behaviour but replaces the driver type name, the SQL name pattern, the value convertor and the
 * bind placeholder with array versions.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.TimestampWithTimeZone;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class TimestampWithTimeZoneArray
        extends TimestampWithTimeZone {

    /**
     * Eagerly built singleton; the private constructor prevents further instances.
     */
    private static final DbDataType instance = new TimestampWithTimeZoneArray();

    public static DbDataType getInstance() { return instance; }

    private TimestampWithTimeZoneArray() {
        // A scalar name N becomes N[], so the two types stay in step.
        super(TimestampWithTimeZone.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName() {
        return "_timestamptz";
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        return super.getSqlGeneratingNamePattern().concat("[]");
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long precision, Long scale) {
        // The cast in the placeholder makes the bound value arrive as an array of this type.
        return "?::TIMESTAMP WITH TIME ZONE[]";
    }
}
