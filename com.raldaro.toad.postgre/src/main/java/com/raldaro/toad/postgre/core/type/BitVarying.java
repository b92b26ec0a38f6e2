/*
 * Defines the BIT VARYING(n) column type as a shared instance with ordering, uniqueness, bit and
 * sizing extensions, a default size of 20 and VARBIT as an alias. Unlike Bit, it assigns no
 * javaSqlTypesCode and casts bind placeholders to BIT VARYING with no length.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.BitDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.PostgreSqlDataTypeValueConvertorBitVarying;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * BIT VARYING [(n)] data type.
 */
public class BitVarying extends PgSqlDataType {
    private static final Long DEFAULT_SIZE = 20L;
    private static final List<String> ALIASES = Stream.of("VARBIT").collect(Collectors.toList());
    /**
     * Created after DEFAULT_SIZE and ALIASES because the constructor reads both; declared earlier,
     * it would see them still null.
     */
    private static final DbDataType instance = new BitVarying("BIT VARYING");

    protected BitVarying(String name) {
        super(name);

        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new BitDataType());
        addExtension(new SizedDataType(DEFAULT_SIZE));
        addExtension(new AliasedDataType(ALIASES));
        addExtension(new DefinableWithoutSizeOrScale());
    }

    public static DbDataType getInstance() {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // Passes the same default of 20 to the convertor.
        return new PostgreSqlDataTypeValueConvertorBitVarying(getName(), DEFAULT_SIZE);
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        return "BIT VARYING({0})";
    }

    /**
     * Size and scale are ignored, so every bind gets the same cast with no length, whatever the
     * declared size.
     */
    public String getBindVariableReplacement(Long size, Long scale) {
        return "?::BIT VARYING";
    }
}
