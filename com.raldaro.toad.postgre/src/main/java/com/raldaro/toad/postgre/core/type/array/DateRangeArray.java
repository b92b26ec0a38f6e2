/*
 * Defines the date range array type as one shared instance. It takes the base range name plus
 * "[]", carries an array extension and supplies an array convertor.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.DateRange;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class DateRangeArray extends DateRange {

    /**
     * This is created once during class initialization and shared through getInstance.
     */
    private static final DbDataType instance = new DateRangeArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * The name is derived from the base singleton before this object exists, so a base name "r"
     * becomes "r[]". The extension is added only after super returns.
     */
    private DateRangeArray() {
        super(DateRange.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a fresh array convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }


    /**
     * Wraps the base placeholder for the same length and precision and adds "[]" to it. For
     * example, "q" becomes "q[]".
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return super.getBindVariableReplacement(length, precision).concat("[]");
    }
}
