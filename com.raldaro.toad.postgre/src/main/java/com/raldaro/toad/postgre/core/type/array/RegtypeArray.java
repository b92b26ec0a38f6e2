/*
 * Regtype array type kept as a single shared instance. It is named after the base type with "[]",
 * carries the array marker and binds parameters with a constant REGTYPE[] cast.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Regtype;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class RegtypeArray extends Regtype {

    private static final DbDataType instance = new RegtypeArray();

    public static DbDataType getInstance() {
        // Always the same object, created during class initialization.
        return instance;
    }

    private RegtypeArray() {
        super(Regtype.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // Supplies the array convertor, so values are handled as arrays rather than as single
        // regtype values.
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long value, Long columnSize) {
        // Casts the bound parameter to a regtype array, whatever the arguments are.
        return "?::REGTYPE[]";
    }
}
