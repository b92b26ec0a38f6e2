/*
 * Array form of QuotedChar as a single shared instance. Besides the array extension and array
 * convertor, it suffixes both the bind cast and the SQL name pattern with "[]", so statements
 * refer to the array type.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.QuotedChar;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class QuotedCharArray extends QuotedChar {

    private static final DbDataType instance = new QuotedCharArray();

    public static DbDataType getInstance() {
        return instance;
    }

    private QuotedCharArray() {
        super(QuotedChar.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long value, Long columnSize) {
        // The type name stays double-quoted because unquoted char in PostgreSQL means
        // character(1), not the single-byte "char" type.
        return "?::\"char\"[]";
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        // Appends "[]" to the base pattern, so a pattern P becomes P[].
        return super.getSqlGeneratingNamePattern().concat("[]");
    }
}
