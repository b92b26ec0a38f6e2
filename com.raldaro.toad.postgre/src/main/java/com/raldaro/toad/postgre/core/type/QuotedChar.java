package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPGobject;

import java.sql.Types;

/**
 * 8-bit internal type used to store system catalogs (single ASCII character, quoted to distinguish it from the character(1) type)
 */

public class QuotedChar extends PgSqlDataType {

    /**
     * The name keeps its double quotes, so it differs from the plain CHAR type name.
     */
    private static final DbDataType instance = new QuotedChar("\"char\"");

    protected QuotedChar(String name) {
        super(name);
        // Reported to JDBC as Types.CHAR although values go through the PGobject convertor.
        javaSqlTypesCode = Types.CHAR;
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new TextDataType());
    }

    public static DbDataType getInstance() {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorPGobject();
    }

    /**
     * Always used quoted type name for SQL generating.
     */
    @Override
    public String getSqlGeneratingNamePattern() {
        // The quotes are required in generated SQL; an unquoted char would produce the
        // character(1) type instead.
        return "\"char\"";
    }
}
