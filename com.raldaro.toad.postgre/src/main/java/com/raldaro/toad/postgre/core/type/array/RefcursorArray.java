/*
 * Refcursor array type provided as a single shared instance. It copies the base name with "[]"
 * added, registers the array extension and binds values with a constant array cast.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Refcursor;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class RefcursorArray extends Refcursor {

    private static final DbDataType instance = new RefcursorArray();

    public static DbDataType getInstance() {
        return instance;
    }

    private RefcursorArray() {
        super(Refcursor.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // Replaces the base convertor with the array one, so each value is handled as an array.
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long value, Long columnSize) {
        // Constant cast; value and columnSize play no part.
        return "?::REFCURSOR[]";
    }
}
