/*
 * Defines the numeric range array type as a single shared object. It takes the base name with "[]"
 * appended, carries an array extension, and suffixes the base placeholder.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.NumRange;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class NumRangeArray extends NumRange {

    /**
     * The single instance is constructed during class initialization.
     */
    private static final DbDataType instance = new NumRangeArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Reads the base singleton's name, so "r" becomes "r[]".
     */
    private NumRangeArray() {
        super(NumRange.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a new array convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }


    /**
     * Passes length and precision to the base and appends "[]", so "q" becomes "q[]".
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return super.getBindVariableReplacement(length, precision).concat("[]");
    }
}
