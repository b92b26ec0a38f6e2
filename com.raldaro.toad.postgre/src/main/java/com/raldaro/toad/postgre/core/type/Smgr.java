/*
 * Registers the PostgreSQL SMGR type as one shared instance that carries only the ordering
 * extension and no uniqueness extension. Its values are converted with a dedicated Smgr convertor.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorSmgr;

/*
 * Storage manager
 */
public class Smgr extends PgSqlDataType {

    private static final DbDataType instance = new Smgr("SMGR");

    protected Smgr(String name) {
        super(name);
        addExtension(new OrderingDataType());
    }

    public static DbDataType getInstance() {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorSmgr();
    }

}
