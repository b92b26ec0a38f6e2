/*
 * Singleton descriptor for the PG_TYPE catalog row type. It adds the ordering and unique
 * extensions and otherwise keeps the PgSqlDataType defaults.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;

public class Pg_Type extends PgSqlDataType {

    private static final DbDataType instance = new Pg_Type("PG_TYPE");

    public static DbDataType getInstance() {
        return instance;
    }

    protected Pg_Type(String name) {
        super(name);
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
    }
}
