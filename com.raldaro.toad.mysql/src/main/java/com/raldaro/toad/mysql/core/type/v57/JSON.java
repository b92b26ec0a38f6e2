/*
 * Singleton JSON column type. It reports VARCHAR as its JDBC type code, carries the JSON and
 * ordering extensions, and declares no default value. Values go through a JSON convertor named
 * after the type, and bound parameters are cast to JSON in SQL.
 */
package com.raldaro.toad.mysql.core.type.v57;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorJSON;
import com.raldaro.toad.model.type.extension.JSONDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;

import java.sql.Types;

public final class JSON extends DbDataType {

    private static JSON instance = new JSON();

    private JSON() {
        super("JSON");
        // The JDBC type code registered for this type is VARCHAR, not a dedicated JSON code.
        this.javaSqlTypesCode = Types.VARCHAR;
        this.addExtension(new JSONDataType());
        this.addExtension(new OrderingDataType());
    }

    public static JSON getInstance() {
        return instance;
    }

    public boolean hasDefaultValue() {
        return false;

    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // The convertor receives the type name, which is "JSON" as set in the constructor.
        return new SqlDataTypeValueConvertorJSON(this.getName());
    }

    @Override
    public String getBindVariableReplacement(Long scale, Long precision) {
        // Casting the placeholder makes the bound parameter arrive as JSON on the server.
        return "CAST(? AS JSON)";
    }
}
