/*
 * Defines the 8-byte integer range array type as one shared object. Its name is the base name with
 * "[]" appended, it carries an array extension, and its placeholder builds on the base one.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Int8Range;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class Int8RangeArray extends Int8Range {

    /**
     * The single instance is constructed during class initialization.
     */
    private static final DbDataType instance = new Int8RangeArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Reads the base singleton's name and suffixes it, so "r" becomes "r[]".
     */
    private Int8RangeArray() {
        super(Int8Range.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a fresh array convertor that replaces the base one.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }


    /**
     * The base placeholder "q" for the given length and precision becomes "q[]".
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return super.getBindVariableReplacement(length, precision).concat("[]");
    }
}
