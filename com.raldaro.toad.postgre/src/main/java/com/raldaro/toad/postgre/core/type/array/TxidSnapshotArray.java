/*
 * Defines the array form of the transaction snapshot type as one shared instance. It is named
 * after the scalar type plus "[]" and carries an array extension. It swaps in the array value
 * convertor and a fixed bind placeholder that casts to an array.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.TxidSnapshot;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class TxidSnapshotArray
        extends TxidSnapshot {

    /**
     * Eagerly created singleton.
     */
    private static final DbDataType instance = new TxidSnapshotArray();

    public static DbDataType getInstance() { return instance; }

    private TxidSnapshotArray() {
        // A scalar name N becomes N[].
        super(TxidSnapshot.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long precision, Long scale) {
        // Fixed placeholder; it does not depend on precision or scale.
        return "?::TXID_SNAPSHOT[]";
    }
}
