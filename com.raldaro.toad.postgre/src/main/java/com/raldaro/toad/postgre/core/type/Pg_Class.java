/*
 * Singleton descriptor for the PG_CLASS catalog row type. It adds the ordering and unique
 * extensions and otherwise keeps the PgSqlDataType defaults.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;

public class Pg_Class extends PgSqlDataType {

    private static final DbDataType instance = new Pg_Class("PG_CLASS");

    public static DbDataType getInstance() {
        return instance;
    }

    protected Pg_Class(String name) {
        super(name);
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
    }
}
