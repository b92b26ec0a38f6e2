/*
 * Defines the numeric array type as one shared instance. Its name and SQL name pattern are the
 * base singleton's values with "[]" appended. Its cast placeholder is fixed, and it carries an
 * array extension and an array convertor.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Numeric;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class NumericArray extends Numeric {
    /**
     * Built once during class initialization.
     */
    private static final DbDataType instance = new NumericArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * The base singleton's name "x" becomes "x[]".
     */
    private NumericArray() {
        super(Numeric.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a fresh array convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    /**
     * The cast is constant, so any length or precision passed in is dropped.
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return "?::NUMERIC[]";
    }

    /**
     * The pattern is read from the base singleton, not through super on this object. A pattern "p"
     * on that singleton becomes "p[]".
     */
    public String getSqlGeneratingNamePattern() {
        return Numeric.getInstance().getSqlGeneratingNamePattern().concat("[]");
    }

}
