/*
 * Models the PostgreSQL TIMESTAMP WITH TIME ZONE column type as one shared object. The constructor
 * sets the JDBC type code and attaches capability extensions, including the alias TIMESTAMPTZ. The
 * overrides supply the value convertor, the driver-side name, the DDL pattern and the cast used
 * for bind parameters. Callers get the object through getInstance.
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
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorTimestampWithTimeZone;

import java.sql.Types;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * TIMESTAMP WITH TIME ZONE, TIMESTAMPTZ.
 */
public class TimestampWithTimeZone extends PgSqlDataType {
    /**
     * Must stay declared above instance, because static initializers run in source order and the
     * constructor reads ALIASES while instance is being built. Moved below it, ALIASES would still
     * be null and that null would reach AliasedDataType.
     */
    private static final List<String> ALIASES = Stream.of("TIMESTAMPTZ").collect(Collectors.toList());
    private static final DbDataType instance = new TimestampWithTimeZone("TIMESTAMP WITH TIME ZONE");

    /**
     * Instantiates a new generic data type.
     *
     * @param name
     *            the name
     */
    protected TimestampWithTimeZone(String name) {
        super(name);
        // This is assigned after super(name), so it replaces any code the superclass constructor
        // may have set.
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
        return new SqlDataTypeValueConvertorTimestampWithTimeZone(ConvertorHelper.getInstance());
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName() {
        return "timestamptz";
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        // {0} is a placeholder left for the caller; substituting 6 gives TIMESTAMP(6) WITH TIME
        // ZONE.
        return "TIMESTAMP({0}) WITH TIME ZONE";
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // size and scale are ignored. PostgreSQL's :: cast makes the server read the bound ? as a
        // zoned timestamp.
        return "?::TIMESTAMP WITH TIME ZONE";
    }

}
