/*
 * Models the PostgreSQL TIMESTAMP WITHOUT TIME ZONE column type as one shared object, with the
 * alias TIMESTAMP. The constructor sets the JDBC code and attaches capability extensions. The
 * overrides give the type its own convertor, driver-side name and DDL pattern, and getInstance
 * hands out the single object.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorTimestampWithoutTimeZone;

import java.sql.Types;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * TIMESTAMP WITHOUT TIME ZONE, TIMESTAMP.
 */
public class TimestampWithoutTimeZone extends PgSqlDataType {
    /**
     * Declared before instance on purpose: the constructor reads this list during static
     * initialization, and a later declaration would still be null at that point.
     */
    private static final List<String> ALIASES = Stream.of("TIMESTAMP").collect(Collectors.toList());
    private static final DbDataType instance = new TimestampWithoutTimeZone("TIMESTAMP WITHOUT TIME ZONE");

    /**
     * Instantiates a new generic data type.
     *
     * @param name
     *            the name
     */
    protected TimestampWithoutTimeZone(String name) {
        super(name);
        // Shares the JDBC code with the zoned variant, so this code alone cannot tell the two
        // apart.
        javaSqlTypesCode = Types.TIMESTAMP;
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new RightAlignedDataType());
        addExtension(new DateTimeDataType());
        addExtension(new SizedDataType(5L));
        addExtension(new AliasedDataType(ALIASES));
    }

    public static DbDataType getInstance() {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorTimestampWithoutTimeZone(ConvertorHelper.getInstance());
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName() {
        return "timestamp";
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        // Substituting 3 for {0} gives TIMESTAMP(3) WITHOUT TIME ZONE.
        return "TIMESTAMP({0}) WITHOUT TIME ZONE";
    }

}
