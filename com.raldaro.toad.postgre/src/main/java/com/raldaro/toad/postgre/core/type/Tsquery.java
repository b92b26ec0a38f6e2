/*
 * Models the PostgreSQL TSQUERY type as one shared object, marked with ordering and unique
 * extensions. It uses its own convertor and casts bound parameters to TSQUERY. No JDBC type code
 * is assigned here, so the inherited value stays.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorTsquery;

public class Tsquery extends PgSqlDataType {
    private static final DbDataType instance = new Tsquery("TSQUERY");

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     *
     * @param name the name
     */
    protected Tsquery(String name) {
        super(name);
        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // The convertor is built without arguments, unlike the timestamp types, which pass a
        // ConvertorHelper.
        return new SqlDataTypeValueConvertorTsquery();
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // Ignores size and scale; the :: cast makes the server parse the bound text as a tsquery.
        return "?::TSQUERY";
    }

}
