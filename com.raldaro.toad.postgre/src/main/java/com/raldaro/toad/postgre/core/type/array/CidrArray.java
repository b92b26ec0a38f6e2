/*
 * Models the CIDR[] array type by extending Cidr. It adds the array marker and the generic array
 * convertor. The bind cast is derived from Cidr's by suffixing [], so the array cast follows any
 * change to the element cast.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Cidr;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class CidrArray extends Cidr {
    private static final DbDataType instance = new CidrArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     */
    private CidrArray() {
        // Qualified so the base singleton's name is used; this class's own instance is null until
        // this constructor finishes.
        super(Cidr.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // If Cidr returns ?::CIDR, this returns ?::CIDR[]. size and scale are passed on unchanged.
        return super.getBindVariableReplacement(size, scale).concat("[]");
    }
}
