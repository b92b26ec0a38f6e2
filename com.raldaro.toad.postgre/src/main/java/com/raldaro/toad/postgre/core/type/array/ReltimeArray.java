/*
 * Reltime array type held as one shared instance, built from the base Reltime name with "[]" and
 * given array conversion and an array bind cast.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Reltime;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class ReltimeArray extends Reltime {

    private static final DbDataType instance = new ReltimeArray();

    public static DbDataType getInstance() {
        return instance;
    }

    private ReltimeArray() {
        super(Reltime.getInstance().getName().concat("[]"));
        // Tags the type as an array through the ArrayDataType extension.
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // A new array convertor is returned on each call in place of the base convertor.
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long value, Long columnSize) {
        // Constant RELTIME[] cast; both parameters are unused.
        return "?::RELTIME[]";
    }
}
