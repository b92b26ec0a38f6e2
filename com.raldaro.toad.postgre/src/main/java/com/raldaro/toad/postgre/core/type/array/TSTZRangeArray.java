/*
 * TSTZRange array type provided through one shared instance. It inherits the base type, marks
 * itself as an array, converts through the array convertor and extends the base bind placeholder
 * with "[]".
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.TSTZRange;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class TSTZRangeArray extends TSTZRange {

    private static final DbDataType instance = new TSTZRangeArray();

    public static DbDataType getInstance() {
        return instance;
    }

    private TSTZRangeArray() {
        // Name taken from the base singleton with "[]" appended.
        super(TSTZRange.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // Array convertor in place of the base one, so values are handled as arrays.
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long value, Long columnSize) {
        // Passes value and columnSize to the base type and suffixes its result, so a base ?::X
        // yields ?::X[].
        return super.getBindVariableReplacement(value, columnSize).concat("[]");
    }
}
