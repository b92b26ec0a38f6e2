/*
 * Models the CID[] array type by extending Cid. It keeps Cid's extensions, adds the array marker,
 * uses the generic array convertor and binds with a fixed CID[] cast. The single shared object is
 * reachable through getInstance.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Cid;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class CidArray extends Cid {
    private static final DbDataType instance = new CidArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     */
    private CidArray() {
        // Reads the element name from Cid's singleton; an unqualified getInstance() would resolve
        // to this class and yield null mid-construction.
        super(Cid.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // size and scale have no effect on this cast.
        return "?::CID[]";
    }
}
