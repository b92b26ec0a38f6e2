/*
 * Models the BIT VARYING[] array type by extending BitVarying. It adds the array marker and uses
 * the generic array convertor. The DDL pattern and bind cast are the parent's output with []
 * appended, so size and scale handling stays in BitVarying.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.BitVarying;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class BitVaryingArray extends BitVarying {
    private static final DbDataType instance = new BitVaryingArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     */
    private BitVaryingArray() {
        // Qualified with BitVarying so the base singleton is read; this class's own instance field
        // is still null while this runs.
        super(BitVarying.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getSqlGeneratingNamePattern() {
        // [] is appended after the parent's pattern, so the length placeholder stays inside the
        // element type, as in VARBIT({0})[].
        return super.getSqlGeneratingNamePattern().concat("[]");
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // The parent decides how size and scale shape the cast; this method only suffixes [].
        return super.getBindVariableReplacement(size, scale).concat("[]");
    }
}
