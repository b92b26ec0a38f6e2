/*
 * Describes the PostgreSQL NUMERIC type, also accepted under the alias DECIMAL, as one shared
 * PgSqlDataType object with a NUMERIC JDBC code. The constructor attaches extensions for ordering,
 * uniqueness, right alignment and numeric handling. It also adds a default scale and size, the
 * alias list, and definition without size or scale. Values are converted by a numeric convertor
 * that also receives the shared preferences and convertor helper.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.PostgreSqlDataTypeValueConvertorNumeric;
import com.raldaro.toad.prefs.EdgePreferences;

import java.sql.Types;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Simple Numeric type. Used to express PostgreSql type "NUMERIC" and "DECIMAL"
 * It is a value of an arbitrary precision that can be set precisely.
 */
public class Numeric extends PgSqlDataType
{
    private static final List<String> ALIASES = Stream.of("DECIMAL").collect(Collectors.toList());
    /**
     * This must stay below ALIASES. Static fields initialise in source order, and the constructor
     * reads ALIASES, so swapping the two would pass null to AliasedDataType.
     */
    private static final DbDataType instance = new Numeric("NUMERIC");

    protected Numeric(String dbTypeName)
    {
        super(dbTypeName);
        javaSqlTypesCode = Types.NUMERIC;
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new RightAlignedDataType());
        addExtension(new NumericDataType());
        addExtension(new ScaledDataType(2L));
        addExtension(new SizedDataType(4L));
        addExtension(new AliasedDataType(ALIASES));
        addExtension( new DefinableWithoutSizeOrScale() );
    }

    public static DbDataType getInstance()
    {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor()
    {
        // Each call builds a fresh convertor from the type name plus the preferences and helper
        // singletons.
        return new PostgreSqlDataTypeValueConvertorNumeric(getName(), EdgePreferences.getInstance(), ConvertorHelper.getInstance());
    }
}
