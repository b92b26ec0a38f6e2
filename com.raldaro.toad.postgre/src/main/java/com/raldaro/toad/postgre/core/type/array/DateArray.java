/*
 * Defines the date array type as a single shared object. Its name is the base date type's name
 * with "[]" appended, and it is marked with an array extension. It supplies an array value
 * convertor and an array cast placeholder.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Date;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class DateArray extends Date {
    /**
     * This is built once when the class is initialized, and getInstance always returns this same
     * object.
     */
    private static final DbDataType instance = new DateArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * The name is read from the base singleton, so a base name "x" becomes "x[]". Java initializes
     * the base class before this one.
     */
    private DateArray() {
        // set Data Type Name
        super(Date.getInstance().getName().concat("[]"));
        // and adding array extension
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a new array convertor in place of the base type's convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }


    /**
     * Appends "[]" to the placeholder the base builds for the same length and precision, so a base
     * result "p" becomes "p[]".
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return super.getBindVariableReplacement(length, precision).concat("[]");
    }
}
