/*
 * Defines the geometric path array type as a single shared object. It is named with "[]" after the
 * base name, flagged by an array extension, and uses a fixed cast placeholder.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Path;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class PathArray extends Path {


    /**
     * Created once during class initialization and shared through getInstance.
     */
    private static final DbDataType instance = new PathArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * The base singleton's name "p" becomes "p[]".
     */
    private PathArray() {
        super(Path.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    /**
     * Each call returns a new array convertor that replaces the base one.
     */
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    /**
     * Returns a constant cast, and length and precision are ignored.
     */
    public String getBindVariableReplacement(Long length, Long precision) {
        return "?::PATH[]";
    }

}
