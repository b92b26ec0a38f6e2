/*
 * Defines the BIGSERIAL column type as a shared instance reported as Types.BIGINT, with SERIAL8 as
 * an alias. It carries ordering, uniqueness, right-alignment, numeric and auto-increment
 * extensions.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.AutoIncrementableDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;

import java.sql.Types;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * BIGSERIAL data type.
 */
public class BigSerial extends PgSqlDataType {
    /**
     * Declared before instance because the constructor reads it; in the reverse order the alias
     * extension would receive null.
     */
    private static final List<String> ALIASES = Stream.of("SERIAL8").collect(Collectors.toList());
    private static final DbDataType instance = new BigSerial("BIGSERIAL");

    public static DbDataType getInstance() {
        return instance;
    }

    protected BigSerial(String name) {
        super(name);

        // Same type code as BIGINT, since the column holds 64-bit integers.
        javaSqlTypesCode = Types.BIGINT;

        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new RightAlignedDataType());
        addExtension(new NumericDataType());
        addExtension(new AutoIncrementableDataType());
        addExtension(new AliasedDataType(ALIASES));
    }
}
