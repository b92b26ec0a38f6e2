/*
 * Array variant of the Pg_Lsn type, held as one shared instance. It reuses the base type's
 * behaviour, adds the array extension and an array value convertor, and appends "[]" to the base
 * bind placeholder.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Pg_Lsn;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class Pg_LsnArray extends Pg_Lsn {

    private static final DbDataType instance = new Pg_LsnArray();

    public static DbDataType getInstance() {
        return instance;
    }

    private Pg_LsnArray() {
        // The name comes from the base singleton, so a base name N becomes N[].
        super(Pg_Lsn.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long value, Long columnSize) {
        // Suffixes whatever the base returns, so a base placeholder ?::X becomes ?::X[].
        return super.getBindVariableReplacement(value, columnSize).concat("[]");
    }
}
