/*
 * Defines the line segment array type as one shared instance. Its name is the base name plus "[]",
 * it carries an array extension, and its cast placeholder is fixed.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Lseg;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class LsegArray extends Lseg {

    /**
     * Created once during class initialization.
     */
    private static final DbDataType instance = new LsegArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Suffixes the base singleton's name, so "s" becomes "s[]".
     */
    private LsegArray() {
        super(Lseg.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a fresh array convertor.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    /**
     * Returns a constant cast and ignores both arguments.
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return "?::LSEG[]";
    }

}
