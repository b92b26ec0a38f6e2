/*
 * Defines the JSON array type as a single shared object. Its name is the base name with "[]"
 * appended, and it is flagged by an array extension. Its placeholder is derived from the base
 * placeholder.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.JSON;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class JsonArray extends JSON {
    /**
     * Created once when the class is initialized.
     */
    private static final DbDataType instance = new JsonArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * The base singleton's name "j" becomes "j[]". The array extension is attached after super.
     */
    private JsonArray() {
        super(JSON.getInstance().getName().concat("[]"));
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
