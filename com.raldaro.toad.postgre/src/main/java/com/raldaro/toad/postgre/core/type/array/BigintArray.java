/*
 * Models the BIGINT[] array type by extending Bigint. It keeps the element extensions, adds the
 * array marker, uses the generic array convertor and binds with a fixed BIGINT[] cast. The shared
 * object comes from getInstance.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Bigint;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class BigintArray extends Bigint {
    private static final DbDataType instance = new BigintArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     */
    private BigintArray() {
        // This is qualified with Bigint because an unqualified getInstance() here means
        // BigintArray.getInstance(), whose instance is still null during construction.
        super(Bigint.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // A fixed cast, independent of size and scale.
        return "?::BIGINT[]";
    }
}
