/*
 * Defines the 8-byte hardware address array type as a single shared object. Its name is the base
 * name with "[]" appended, it is marked by an array extension, and its placeholder builds on the
 * base placeholder.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Macaddr8;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class Macaddr8Array extends Macaddr8 {

    /**
     * The single instance is built when the class is initialized.
     */
    private static final DbDataType instance = new Macaddr8Array();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * The name is taken from the base singleton, so "m" becomes "m[]".
     */
    private Macaddr8Array() {
        super(Macaddr8.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a new array convertor in place of the base one.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    /**
     * Calls the base with the same length and precision and adds "[]", so "q" becomes "q[]".
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return super.getBindVariableReplacement(length, precision).concat("[]");
    }
}
