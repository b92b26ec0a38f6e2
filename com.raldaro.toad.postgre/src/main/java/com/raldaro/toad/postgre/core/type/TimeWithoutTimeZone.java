package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorTimeWithoutTimeZone;

import java.sql.Types;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Both time (without time zone) and time with time zone store time of day (usually as hours, minutes, seconds, and fractional seconds) but they differ in that
 * the latter also stores the time zone.
 * <p>
 * An important but non-obvious difference between these two types is in the handling of jurisdiction-based time zones, as implemented by PostgreSQL
 */
public class TimeWithoutTimeZone extends PgSqlDataType {

    /**
     * Shares its size settings with TimeWithTimeZone; the alias TIME maps to this type.
     */
    private static final List<String> ALIASES = Stream.of("TIME").collect(Collectors.toList());

    private static final DbDataType instance = new TimeWithoutTimeZone("TIME WITHOUT TIME ZONE");

    public static DbDataType getInstance() {
        return instance;
    }

    protected TimeWithoutTimeZone(String name) {
        super(name);
        // Both time types map to Types.TIME; the driver name and the cast are what tell them
        // apart.
        javaSqlTypesCode = Types.TIME;
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new RightAlignedDataType());
        addExtension(new DateTimeDataType());
        // A default size of 5 is used for the precision when none is given.
        addExtension(new SizedDataType(5L));
        addExtension(new AliasedDataType(ALIASES));
        addExtension(new DefinableWithoutSizeOrScale());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorTimeWithoutTimeZone(ConvertorHelper.getInstance());
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName() {
        // The driver reports this type as "time", so the lookup matches that name.
        return "time";
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        // {0} takes the precision, e.g. 5 gives TIME(5) WITHOUT TIME ZONE.
        return "TIME({0}) WITHOUT TIME ZONE";
    }

    public String getBindVariableReplacement(Long oid, Long arrayOid) {
        // The cast stops the server from treating the parameter as a time with zone.
        return "?::time without time zone";
    }
}
