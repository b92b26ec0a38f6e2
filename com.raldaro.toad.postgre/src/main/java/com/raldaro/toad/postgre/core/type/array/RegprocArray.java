/*
 * Regproc array type kept as one shared instance. It inherits the base Regproc type and changes
 * its name, its value conversion and its bind cast to the array form.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Regproc;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class RegprocArray extends Regproc {

    /**
     * Initialized once with the class; getInstance returns this object every time.
     */
    private static final DbDataType instance = new RegprocArray();

    public static DbDataType getInstance() {
        return instance;
    }

    private RegprocArray() {
        super(Regproc.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // Converts values as arrays rather than through the base element convertor.
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long value, Long columnSize) {
        // Constant REGPROC[] cast for the bound parameter; value and columnSize do not affect it.
        return "?::REGPROC[]";
    }

}
