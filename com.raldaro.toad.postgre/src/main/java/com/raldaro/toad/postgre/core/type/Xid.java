/*
 * Models the PostgreSQL XID type as one shared object flagged as text. Values go through the
 * generic PGobject convertor rather than a type-specific one, and bound parameters are cast to
 * XID.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPGobject;

public class Xid extends PgSqlDataType {
    private static final DbDataType instance = new Xid("XID");

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     *
     * @param name the name
     */
    protected Xid(String name) {
        super(name);
        addExtension(new TextDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // Reuses the shared PGobject convertor instead of a dedicated Xid class.
        return new SqlDataTypeValueConvertorPGobject();
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // The result is the same whatever size and scale are passed.
        return "?::XID";
    }

}
