/*
 * Defines the interval array type as one shared instance. Its name, its SQL name pattern and its
 * placeholder are each the base value with "[]" appended. It also carries an array extension and
 * an array convertor.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Interval;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class IntervalArray extends Interval {

    /**
     * The single instance is built during class initialization.
     */
    private static final DbDataType instance = new IntervalArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * The name comes from the base singleton, so "t" becomes "t[]".
     */
    private IntervalArray() {
        super(Interval.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Suffixes the pattern the base produces for this object, so generated SQL names the array
     * form. For example, pattern "p" becomes "p[]".
     */
    public String getSqlGeneratingNamePattern() {
        return super.getSqlGeneratingNamePattern().concat("[]");
    }

    /**
     * Each call returns a fresh array convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }


    /**
     * The base placeholder for the same length and precision, for example "q", becomes "q[]".
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return super.getBindVariableReplacement(length, precision).concat("[]");
    }
}
