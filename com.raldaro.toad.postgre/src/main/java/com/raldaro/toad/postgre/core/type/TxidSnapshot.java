/*
 * Models the PostgreSQL TXID_SNAPSHOT type as one shared object that is ordered and treated as
 * text. It supplies its own convertor. It sets no JDBC code and no bind cast of its own, so both
 * come from PgSqlDataType.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorTxidSnapshot;

public class TxidSnapshot extends PgSqlDataType {
    private static final DbDataType instance = new TxidSnapshot("TXID_SNAPSHOT");

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     *
     * @param name the name
     */
    protected TxidSnapshot(String name) {
        super(name);
        addExtension(new OrderingDataType());
        addExtension(new TextDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // A new convertor is created with no arguments on each call to this factory method.
        return new SqlDataTypeValueConvertorTxidSnapshot();
    }

}
