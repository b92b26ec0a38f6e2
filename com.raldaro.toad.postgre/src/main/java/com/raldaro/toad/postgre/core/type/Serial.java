/*
 * Describes PostgreSQL SERIAL, also matched by SERIAL4. Its extensions mark it as
 * auto-incrementing, numeric, ordered, unique-capable and right-aligned, and its values go through
 * the general integer convertor.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.core.util.ConvertorHelper;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorInteger;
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

public class Serial extends PgSqlDataType {

    /**
     * This is declared ahead of instance on purpose. Static initialisers run top to bottom, and
     * the instance constructor passes this list to AliasedDataType.
     */
    private static final List<String> ALIASES = Stream.of("SERIAL4").collect(Collectors.toList());

    private static final DbDataType instance = new Serial("SERIAL");

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Auto-incrementing four-byte integer
     */
    protected Serial(String name) {
        super(name);
        // Reported to JDBC as a plain INTEGER; only the AutoIncrementableDataType extension below
        // expresses auto-increment.
        javaSqlTypesCode = Types.INTEGER;
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new RightAlignedDataType());
        addExtension(new NumericDataType());
        addExtension(new AutoIncrementableDataType());
        addExtension(new AliasedDataType(ALIASES));
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // Passes the type name and the shared ConvertorHelper singleton to the integer convertor.
        return new SqlDataTypeValueConvertorInteger(getName(), ConvertorHelper.getInstance());
    }

}
