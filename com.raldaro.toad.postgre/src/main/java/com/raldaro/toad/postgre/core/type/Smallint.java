/*
 * Describes PostgreSQL SMALLINT, also matched by INT2, as one shared instance. It maps to
 * java.sql.Types.SMALLINT, is marked as numeric, ordered, unique-capable and right-aligned, and
 * uses the same smallint convertor as SmallSerial, but without auto-increment.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorSmallint;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;

import java.sql.Types;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Smallint extends PgSqlDataType {

    /**
     * This is declared ahead of instance because static initialisers run in text order. The
     * instance constructor hands this list to AliasedDataType.
     */
    private static final List<String> ALIASES = Stream.of("INT2").collect(Collectors.toList());

    private static final DbDataType instance = new Smallint("SMALLINT");

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Signed two-byte integer
     */
    protected Smallint(String name) {
        super(name);
        javaSqlTypesCode = Types.SMALLINT;
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new RightAlignedDataType());
        addExtension(new NumericDataType());
        addExtension(new AliasedDataType(ALIASES));
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // Passes the type name and the shared ConvertorHelper singleton to the smallint convertor.
        return new SqlDataTypeValueConvertorSmallint(getName(), ConvertorHelper.getInstance());
    }

}
