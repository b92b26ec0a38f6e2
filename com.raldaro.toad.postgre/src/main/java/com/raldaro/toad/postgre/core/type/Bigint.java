/*
 * Defines the BIGINT column type as a shared instance reported as Types.BIGINT, with ordering,
 * uniqueness, right-alignment and numeric extensions and INT8 as an alias. Its values go through a
 * Long convertor built from the type name and the shared ConvertorHelper.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorLong;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;

import java.sql.Types;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * BIGINT data type.
 */
public class Bigint extends PgSqlDataType {
    private static final List<String> ALIASES = Stream.of("INT8").collect(Collectors.toList());
    /**
     * Must follow ALIASES: static fields initialize in order, and the constructor reads that list.
     */
    private static final DbDataType instance = new Bigint("BIGINT");

    protected Bigint(String name) {
        super(name);

        javaSqlTypesCode = Types.BIGINT;

        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new RightAlignedDataType());
        addExtension(new NumericDataType());
        addExtension(new AliasedDataType(ALIASES));
    }

    public static DbDataType getInstance() {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // Builds a fresh Long convertor each time it is called, passing this type's name and the
        // shared helper.
        return new SqlDataTypeValueConvertorLong(getName(), ConvertorHelper.getInstance());
    }
}
