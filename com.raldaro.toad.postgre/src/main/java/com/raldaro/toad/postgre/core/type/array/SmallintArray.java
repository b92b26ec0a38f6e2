/*
 * Smallint array type exposed through one shared instance. It reuses the base Smallint type, adds
 * the array extension and array convertor, and binds parameters with a fixed SMALLINT[] cast.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Smallint;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class SmallintArray extends Smallint {

    private static final DbDataType instance = new SmallintArray();

    public static DbDataType getInstance() {
        return instance;
    }

    private SmallintArray() {
        // Derives the name from the base singleton, giving the base name plus "[]".
        super(Smallint.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    public String getBindVariableReplacement(Long value, Long columnSize) {
        // Returns the cast for any value and columnSize, so the bound "?" is read as a smallint
        // array.
        return "?::SMALLINT[]";
    }
}
