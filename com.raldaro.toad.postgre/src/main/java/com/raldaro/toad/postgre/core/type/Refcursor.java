/*
 * Registers the PostgreSQL REFCURSOR type as one shared instance with ordering and uniqueness
 * extensions. It keeps the inherited value convertor and SQL type code.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;

public class Refcursor extends PgSqlDataType {

    private static final DbDataType instance = new Refcursor("REFCURSOR");

    protected Refcursor(String name) {
        super(name);
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
    }

    public static DbDataType getInstance() {
        return instance;
    }

}
