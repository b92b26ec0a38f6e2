/*
 * Regprocedure array type held as a single static instance. Its name is the base name with "[]",
 * and it adds the array extension, the array convertor and a fixed REGPROCEDURE[] bind cast.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Regprocedure;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class RegprocedureArray extends Regprocedure {

    private static final DbDataType instance = new RegprocedureArray();

    public static DbDataType getInstance() {
        return instance;
    }

    private RegprocedureArray() {
        // A base name N yields N[] here.
        super(Regprocedure.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long value, Long columnSize) {
        // The cast makes PostgreSQL read the bound "?" as a regprocedure array; both arguments go
        // unused.
        return "?::REGPROCEDURE[]";
    }

}
