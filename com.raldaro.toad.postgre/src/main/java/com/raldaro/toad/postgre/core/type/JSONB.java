/*
 * Describes the JSONB type as one shared instance. It matches JSON in extensions, convertor class
 * and hasDefaultValue, differing only in its name and in the JSONB cast on bind markers.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.JSONDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.PostgreSqlDataTypeValueConvertorJSON;

public class JSONB extends PgSqlDataType {

    private static final JSONB instance = new JSONB ("JSONB");

    /**
     * Final, immutable instance.
     *
     * @return
     *     The instance.
     */
    public static DbDataType getInstance () {
        return instance;
    }

    public JSONB (final String dataTypeName) {
        super (dataTypeName);
        this.addExtension (new UniqueDataType ());
        this.addExtension (new JSONDataType ());
    }

    /**
     * Answers false with no condition, as JSON does, whatever column the type is used for.
     */
    public boolean hasDefaultValue () {
        return false;
    }

    public String getBindVariableReplacement (final Long length, final Long scale) {
        // Length and scale are ignored; the bound value is cast to JSONB inside the statement.
        return "?::JSONB";
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor () {
        // Same convertor class as JSON; only the name it is given differs.
        return new PostgreSqlDataTypeValueConvertorJSON (this.getName ());
    }
}
