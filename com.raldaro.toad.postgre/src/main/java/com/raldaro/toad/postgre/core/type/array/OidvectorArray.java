/*
 * Defines the array of the base identifier vector type as one shared instance. Its name is the
 * base name plus "[]", it carries an array extension, and its cast placeholder is fixed.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Oidvector;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class OidvectorArray extends Oidvector {

    /**
     * Built once when the class is initialized.
     */
    private static final DbDataType instance = new OidvectorArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Suffixes the base singleton's name, so "v" becomes "v[]".
     */
    private OidvectorArray() {
        super(Oidvector.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a fresh array convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    /**
     * The returned cast is constant, and both arguments have no effect.
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return "?::OIDVECTOR[]";
    }
}
