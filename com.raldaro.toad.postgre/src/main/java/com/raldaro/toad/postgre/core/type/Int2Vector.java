/*
 * Describes the INT2VECTOR type as one shared instance that adds only ordering and uniqueness
 * extensions. It sets no JDBC type code, convertor or bind marker of its own, so all of these are
 * inherited.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;

public class Int2Vector extends PgSqlDataType {

    private static final DbDataType instance = new Int2Vector ("INT2VECTOR");

    /**
     * Final, immutable instance.
     *
     * @return
     *     The instance.
     */
    public static DbDataType getInstance () {
        return instance;
    }

    protected Int2Vector (final String dataTypeName) {
        super (dataTypeName);

        this.addExtension (new OrderingDataType ());
        this.addExtension (new UniqueDataType ());
    }
}
