/*
 * TSRange array type held as a single shared instance. It keeps the base binding logic and appends
 * "[]" to its result, and it adds the array extension and array convertor.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.TSRange;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class TSRangeArray extends TSRange {

    private static final DbDataType instance = new TSRangeArray();

    public static DbDataType getInstance() {
        return instance;
    }

    private TSRangeArray() {
        // The name is the base TSRange name plus "[]".
        super(TSRange.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long value, Long columnSize) {
        // Builds on the base placeholder rather than a constant, so a base ?::X becomes ?::X[] and
        // any change to the base cast carries over.
        return super.getBindVariableReplacement(value, columnSize).concat("[]");
    }
}
