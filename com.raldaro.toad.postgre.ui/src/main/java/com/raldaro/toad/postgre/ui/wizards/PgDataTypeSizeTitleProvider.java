/*
 * Labels the size field 'Precision' for PostgreSQL interval, time and timestamp types, with and
 * without time zone. Any other type gets the base class's title.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.postgre.core.type.Interval;
import com.raldaro.toad.postgre.core.type.TimeWithTimeZone;
import com.raldaro.toad.postgre.core.type.TimeWithoutTimeZone;
import com.raldaro.toad.postgre.core.type.TimestampWithTimeZone;
import com.raldaro.toad.postgre.core.type.TimestampWithoutTimeZone;
import com.raldaro.toad.ui.util.DataTypeSizeTitleProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Postgre specific size titles provider.
 *
 */
public class PgDataTypeSizeTitleProvider extends DataTypeSizeTitleProvider
{
    /**
     * Lookup uses DbDataType's equals and hashCode against these singleton instances. A type
     * object not equal to one of them falls back to the base title.
     */
    private final Map<DbDataType, String> postgreTypeTitles = new HashMap<>();

    public PgDataTypeSizeTitleProvider(DbDataType dataType)
    {
        super(dataType);
        postgreTypeTitles.put(Interval.getInstance(), "Precision");
        postgreTypeTitles.put(TimeWithTimeZone.getInstance(), "Precision");
        postgreTypeTitles.put(TimeWithoutTimeZone.getInstance(), "Precision");
        postgreTypeTitles.put(TimestampWithTimeZone.getInstance(), "Precision");
        postgreTypeTitles.put(TimestampWithoutTimeZone.getInstance(), "Precision");
    }

    @Override
    public String getSizeTitle()
    {
        if (postgreTypeTitles.containsKey(getDataType())) {
            return postgreTypeTitles.get(getDataType());
        } else {
            return super.getSizeTitle();
        }
    }
}
