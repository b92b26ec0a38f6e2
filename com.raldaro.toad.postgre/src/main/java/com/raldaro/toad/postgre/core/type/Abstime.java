/*
 * Defines the ABSTIME column type as one shared instance with a driver type code of Types.OTHER
 * and its own value convertor. It carries ordering, uniqueness, right-alignment and date-time
 * extensions. Values are compared by parsing their text as timestamps, and bind placeholders are
 * cast to abstime.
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
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorAbstime;

import java.sql.Types;
import java.util.Date;

/**
 * ABSTIME data type.
 */
public class Abstime extends PgSqlDataType {
    private static final DbDataType instance = new Abstime("ABSTIME");

    public static DbDataType getInstance() {
        return instance;
    }

    protected Abstime(String name) {
        super(name);

        javaSqlTypesCode = Types.OTHER;

        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new RightAlignedDataType());
        addExtension(new DateTimeDataType());
    }

    @Override
    protected int compareSimpleObjects(Object o1, Object o2, ConversionProperties conversionProperties) throws Exception {
        LegacyTimeParser legacyTimeParser = ConvertorHelper.getInstance().getLegacyTimeParser();

        // Two zeros are appended before parsing against a pattern ending in the zone field Z, so
        // text ending in an hours-only offset such as +02 reaches the parser as +0200; the result
        // is Date.compareTo of the two parsed instants.
        Date date1 = legacyTimeParser.parseTimestamp(o1.toString() + "00"
                , "YYYY-MM-DD HH:mm:ssZ");
        Date date2 = legacyTimeParser.parseTimestamp(o2.toString() + "00"
                , "YYYY-MM-DD HH:mm:ssZ");

        return date1.compareTo(date2);
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorAbstime();
    }

    /**
     * Size and scale are ignored; every bind uses the same cast.
     */
    public String getBindVariableReplacement(Long size, Long scale) {
        return "?::abstime";
    }
}
