/*
 * Defines the binary JSON array type as one shared instance. It takes the base name plus "[]",
 * carries an array extension, and suffixes the base placeholder.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.JSONB;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class JsonbArray extends JSONB {
    /**
     * The single instance is made during class initialization.
     */
    private static final DbDataType instance = new JsonbArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Derives the name from the base singleton, so "b" becomes "b[]".
     */
    private JsonbArray() {
        super(JSONB.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a fresh array convertor that replaces the base one.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }


    /**
     * The base result for the given length and precision, for example "q", becomes "q[]".
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return super.getBindVariableReplacement(length, precision).concat("[]");
    }
}
