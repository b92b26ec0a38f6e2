/*
 * Models the BIT[] array type by extending Bit. Rather than hard-coding text, it derives both the
 * DDL pattern and the bind cast by appending [] to what Bit returns, so any size handling in Bit
 * carries over to the array form.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Bit;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class BitArray extends Bit {
    private static final DbDataType instance = new BitArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     */
    private BitArray() {
        // The base name is read through Bit.getInstance(), not this class's own accessor, which
        // would return null mid-construction.
        super(Bit.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        // If Bit's pattern were BIT({0}), this would yield BIT({0})[].
        return super.getSqlGeneratingNamePattern().concat("[]");
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // size and scale are passed on to Bit. For example, a parent result of ?::BIT(8) becomes
        // ?::BIT(8)[].
        return super.getBindVariableReplacement(size, scale).concat("[]");
    }
}
