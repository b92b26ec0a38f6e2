/*
 * Defines the object identifier array type as a single shared object. It is named with "[]" after
 * the base name, marked by an array extension, and uses a fixed cast placeholder.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Oid;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class OidArray extends Oid {
    /**
     * Created once during class initialization.
     */
    private static final DbDataType instance = new OidArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * The name is derived from the base singleton, so "o" becomes "o[]".
     */
    private OidArray() {
        super(Oid.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a new array convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }


    /**
     * Returns a constant cast and ignores length and precision.
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return "?::OID[]";
    }
}
