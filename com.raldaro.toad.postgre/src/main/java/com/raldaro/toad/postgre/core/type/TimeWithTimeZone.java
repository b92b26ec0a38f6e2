/*
 * Describes PostgreSQL TIME WITH TIME ZONE, also matched by TIMETZ, as one shared instance mapped
 * to java.sql.Types.TIME. It carries ordering, uniqueness, right alignment, date-time and size
 * extensions, and supplies a driver name, an SQL name pattern with a size slot and a casting bind
 * placeholder.
 */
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
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorTimeWithTimeZone;

import java.sql.Types;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class TimeWithTimeZone extends PgSqlDataType {

    /**
     * The alias TIMETZ maps to this with-zone type; bare TIME belongs to TimeWithoutTimeZone.
     */
    private static final List<String> ALIASES = Stream.of("TIMETZ").collect(Collectors.toList());

    /**
     * This is kept below ALIASES because the constructor reads that list during static
     * initialisation, and the list would still be null otherwise.
     */
    private static final DbDataType instance = new TimeWithTimeZone("TIME WITH TIME ZONE");

    protected TimeWithTimeZone(String name) {
        super(name);
        javaSqlTypesCode = Types.TIME;
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new RightAlignedDataType());
        addExtension(new DateTimeDataType());
        // The size extension carries 5, the same value TimeWithoutTimeZone uses.
        // DefinableWithoutSizeOrScale, added after it, marks that a declaration may leave the size
        // out.
        addExtension(new SizedDataType(5L));
        addExtension(new AliasedDataType(ALIASES));
        addExtension(new DefinableWithoutSizeOrScale());
    }

    public static DbDataType getInstance() {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorTimeWithTimeZone(ConvertorHelper.getInstance());
    }

    @Override
    public String getDriverTypeClassSimpleNameOrName() {
        // Returns the short lowercase driver name timetz rather than the spelled-out display name.
        return "timetz";
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        // {0} is a MessageFormat-style slot, so filling it with 3 gives TIME(3) WITH TIME ZONE.
        return "TIME({0}) WITH TIME ZONE";
    }

    public String getBindVariableReplacement(Long oid, Long arrayOid) {
        // Returns a parameter marker cast to time with time zone; both oid arguments are ignored.
        return "?::time with time zone";
    }
}
