/*
 * Describes the DOUBLE PRECISION floating type as one shared instance. The constructor records
 * java.sql.Types.DOUBLE and adds ordering, uniqueness, right alignment, numeric handling and the
 * FLOAT8 alias. createValueConvertor supplies a double convertor that is given the type's name. No
 * bind-marker override appears here, so the marker form is inherited.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.PostgreSqlDataTypeValueConvertorDouble;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class DoublePrecision extends PgSqlDataType {

    private static final List<String> ALIASES =
        Stream.of ("FLOAT8").collect (Collectors.toList ());

    /**
     * Kept below ALIASES because static initializers run in order and the constructor reads that
     * list.
     */
    private static final DbDataType instance = new DoublePrecision ("DOUBLE PRECISION");

    protected DoublePrecision (final String dataTypeName) {
        super (dataTypeName);

        this.javaSqlTypesCode = java.sql.Types.DOUBLE;
        this.addExtension (new OrderingDataType ());
        this.addExtension (new UniqueDataType ());
        this.addExtension (new RightAlignedDataType ());
        this.addExtension (new NumericDataType ());
        this.addExtension (new AliasedDataType (ALIASES));
    }

    /**
     * Final, immutable instance.
     *
     * @return
     *     The instance.
     */
    public static DbDataType getInstance () {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor () {
        // A fresh convertor is made on each call and receives this type's name rather than a fixed
        // string.
        return new PostgreSqlDataTypeValueConvertorDouble (this.getName ());
    }
}
