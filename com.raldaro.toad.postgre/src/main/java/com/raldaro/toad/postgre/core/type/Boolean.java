/*
 * Defines the BOOLEAN column type as a shared instance reported as Types.BIT, with BOOL as an
 * alias and the common boolean value convertor. It carries ordering, uniqueness, boolean and
 * right-alignment extensions.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorBoolean;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.BooleanDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;

import java.sql.Types;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * BOOLEAN data type.
 */
public class Boolean extends PgSqlDataType {
    /**
     * Within this package the simple name Boolean refers to this class, so code here must write
     * java.lang.Boolean in full.
     */
    private static final List<String> ALIASES = Stream.of("BOOL").collect(Collectors.toList());
    /**
     * Follows ALIASES so the list exists when the constructor builds the alias extension.
     */
    private static final DbDataType instance = new Boolean("BOOLEAN");

    protected Boolean(String name) {
        super(name);

        javaSqlTypesCode = Types.BIT;

        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new BooleanDataType());
        addExtension(new RightAlignedDataType());
        addExtension(new AliasedDataType(ALIASES));
    }

    public static DbDataType getInstance() {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorBoolean();
    }
}
