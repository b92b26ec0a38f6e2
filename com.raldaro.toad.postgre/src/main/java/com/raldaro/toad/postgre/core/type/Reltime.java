/*
 * Describes the PostgreSQL RELTIME type as ordered, right-aligned, date-time and unique-capable,
 * with its own value convertor, a fixed driver type name and a casting bind placeholder. Two
 * values are compared by parsing both as clock times.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.core.util.LegacyTimeParser;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorReltime;

/**
 * Relative time interval
 */
public class Reltime extends PgSqlDataType {

    private static final DbDataType instance = new Reltime("RELTIME");

    protected Reltime(String name) {
        super(name);
        addExtension(new OrderingDataType());
        addExtension(new RightAlignedDataType());
        addExtension(new DateTimeDataType());
        addExtension(new UniqueDataType());
    }

    public static DbDataType getInstance() {
        return instance;
    }

    @Override
    protected int compareSimpleObjects(Object o1, Object o2, ConversionProperties propertiesInfo) throws Exception {
        // Each value's toString text, such as 01:02:03, is parsed by the shared legacy parser with
        // the pattern HH:mm:ss. The two parsed results are then compared with compareTo.
        LegacyTimeParser legacyTimeParser = ConvertorHelper.getInstance().getLegacyTimeParser();
        return legacyTimeParser.parseTime(o1.toString(), "HH:mm:ss").compareTo(legacyTimeParser.parseTime(o2.toString(), "HH:mm:ss"));
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorReltime();
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName() {
        // Returns the fixed lowercase name reltime, independent of the RELTIME display name.
        return "reltime";
    }

    public String getBindVariableReplacement(Long oid, Long arrayOid) {
        // Returns a JDBC parameter marker cast to reltime; both oid arguments are ignored.
        return "?::reltime";
    }
}
