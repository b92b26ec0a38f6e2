/*
 * Describes the PostgreSQL TID type as one shared instance that is ordered, textual and
 * unique-capable, with values converted through the PGobject convertor. It keeps whatever
 * javaSqlTypesCode the base class sets.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPGobject;

public class Tid extends PgSqlDataType {

    private static final DbDataType instance = new Tid("TID");

    protected Tid(String name) {
        super(name);
        this.addExtension(new OrderingDataType());
        this.addExtension(new TextDataType());
        this.addExtension(new UniqueDataType());
    }

    public static DbDataType getInstance() {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorPGobject();
    }

    /**
     * Bound values are sent as a parameter marker cast to TID, so the server turns the text into a
     * tuple identifier; both oid arguments are ignored.
     */
    public String getBindVariableReplacement(Long oid, Long arrayOid) {
        return "?::TID";
    }
}
