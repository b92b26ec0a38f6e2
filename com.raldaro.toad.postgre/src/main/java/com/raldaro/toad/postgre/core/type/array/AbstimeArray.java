/*
 * Models the ABSTIME[] array type by extending Abstime. It reuses the element type's extensions,
 * adds the array marker, switches to the generic array convertor and casts bound parameters to
 * ABSTIME[]. The single object comes from getInstance.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Abstime;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class AbstimeArray extends Abstime {
    private static final DbDataType instance = new AbstimeArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     */
    private AbstimeArray() {
        // Abstime.getInstance() is qualified on purpose: inside this class an unqualified
        // getInstance() would resolve to the array's own method and return null while instance is
        // still being built.
        super(Abstime.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // This cast is a fixed string, so size and scale are ignored.
        return "?::ABSTIME[]";
    }
}
