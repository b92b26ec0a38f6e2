/*
 * Defines the money array type as a single shared object. It is named with "[]" after the base
 * name, flagged by an array extension, and uses a fixed cast placeholder.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Money;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class MoneyArray extends Money {

    /**
     * Built once during class initialization.
     */
    private static final DbDataType instance = new MoneyArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Derives the name from the base singleton, so "c" becomes "c[]".
     */
    private MoneyArray() {
        super(Money.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a new array convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    /**
     * The cast is constant, and length and precision are ignored.
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return "?::MONEY[]";
    }
}
