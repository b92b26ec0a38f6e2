/*
 * Models the PostgreSQL XML type as one shared object with the unique extension and its own JDBC
 * code. It hands the type name to its convertor and casts bound parameters to XML.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorXml;

public class Xml extends PgSqlDataType {
    private static final DbDataType instance = new Xml("XML");

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     *
     * @param name
     *            the name
     */
    protected Xml(String name) {
        super(name);
        // A raw literal is assigned after super(name), so it overrides whatever the superclass
        // constructor set.
        javaSqlTypesCode = 2009;
        addExtension(new UniqueDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        // Passes this object's name, which is XML for the shared instance, so the convertor knows
        // which type it serves.
        return new SqlDataTypeValueConvertorXml(getName());
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        return "?::XML";
    }

}
