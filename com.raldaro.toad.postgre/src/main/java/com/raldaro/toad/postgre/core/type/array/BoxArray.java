/*
 * Models the BOX[] array type on top of Box. It inherits the geometric type's extensions, adds the
 * array marker and swaps in the generic array convertor. Bound parameters are cast to BOX[], and
 * one shared object comes from getInstance.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Box;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class BoxArray extends Box {
    private static final DbDataType instance = new BoxArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     */
    private BoxArray() {
        // The base name comes from Box's own singleton; calling this class's getInstance here
        // would return null.
        super(Box.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // The cast does not depend on size or scale.
        return "?::BOX[]";
    }

}
