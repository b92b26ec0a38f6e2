/*
 * Real array type kept as one shared instance that derives its name from the base Real type and
 * adds array handling for conversion and parameter binding.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Real;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class RealArray extends Real {

    /**
     * Created once at class initialization; getInstance always hands out this object.
     */
    private static final DbDataType instance = new RealArray();

    public static DbDataType getInstance() {
        return instance;
    }

    private RealArray() {
        super(Real.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long value, Long columnSize) {
        // Casts the bound parameter to REAL[]; both arguments are ignored.
        return "?::REAL[]";
    }
}
