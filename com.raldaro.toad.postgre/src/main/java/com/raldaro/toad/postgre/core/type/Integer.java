/*
 * Describes the INTEGER type as one shared instance with the JDBC INTEGER code and extensions for
 * ordering, uniqueness, right alignment, numeric handling and the INT and INT4 aliases. Its
 * integer convertor is given the type name and the shared ConvertorHelper.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorInteger;
import com.raldaro.toad.model.type.extension.AliasedDataType;
import com.raldaro.toad.model.type.extension.NumericDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class Integer extends PgSqlDataType {

    private static final List<String> ALIASES =
        Stream.of ("INT", "INT4").collect (Collectors.toList ());

    /**
     * Must follow ALIASES so the constructor sees the alias list. Within this package the simple
     * name Integer means this class, not java.lang.Integer, which is why Interval writes
     * java.lang.Integer in full.
     */
    private static final DbDataType instance = new Integer ("INTEGER");

    /**
     * Final, immutable instance.
     *
     * @return
     *     The instance.
     */
    public static DbDataType getInstance () {
        return instance;
    }

    protected Integer (final String dataTypeName) {
        super (dataTypeName);

        this.javaSqlTypesCode = java.sql.Types.INTEGER;
        this.addExtension (new OrderingDataType ());
        this.addExtension (new UniqueDataType ());
        this.addExtension (new RightAlignedDataType ());
        this.addExtension (new NumericDataType ());
        this.addExtension (new AliasedDataType (ALIASES));
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor () {
        // Unlike most convertors in this package, this one comes from the model package and is
        // shared with the helper instance, not built from the type name alone.
        return new SqlDataTypeValueConvertorInteger (this.getName (), ConvertorHelper.getInstance ());
    }
}
