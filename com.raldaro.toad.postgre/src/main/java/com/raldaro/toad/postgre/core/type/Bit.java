/*
 * Defines the BIT(n) column type as a shared instance reported as Types.BIT, with ordering,
 * uniqueness, bit and sizing extensions. Both the size extension and the value convertor get a
 * default size of 5. Bind placeholders get an explicit BIT length cast.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.BitDataType;
import com.raldaro.toad.model.type.extension.DefinableWithoutSizeOrScale;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.PostgreSqlDataTypeValueConvertorBit;

import java.sql.Types;

/**
 * BIT [ (n) ] data type.
 */
public class Bit extends PgSqlDataType {
    private static final Long DEFAULT_SIZE = 5L;
    private static final DbDataType instance = new Bit("BIT");

    public Bit(String name) {
        super(name);

        javaSqlTypesCode = Types.BIT;

        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new BitDataType());
        addExtension(new SizedDataType(DEFAULT_SIZE));
        addExtension(new DefinableWithoutSizeOrScale());
    }

    public static DbDataType getInstance() {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // The convertor receives the same default size of 5 that SizedDataType gets above.
        return new PostgreSqlDataTypeValueConvertorBit(getName(), DEFAULT_SIZE);
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        return "BIT({0})";
    }

    public String getBindVariableReplacement(Long size, Long scale) {
        // Defaults to 1, not DEFAULT_SIZE: a null size gives ?::BIT(1), while size 8 gives
        // ?::BIT(8); scale is ignored.
        Long bitSize = 1L;

        if (size != null) {
            bitSize = size;
        }

        return String.format("?::BIT(%s)", bitSize.toString());
    }
}
