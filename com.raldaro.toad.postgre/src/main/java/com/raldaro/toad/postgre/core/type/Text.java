/*
 * Describes the PostgreSQL TEXT type as one shared instance, reported to JDBC as VARCHAR and
 * marked as ordered, unique-capable and textual. Its values go through the PGobject convertor that
 * TID also uses.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPGobject;

import java.sql.Types;

public class Text extends PgSqlDataType {

    private static final DbDataType instance = new Text("TEXT");

    /**
     * This constructor is public, so code outside the package that is not a subclass may also
     * create Text types under other names.
     */
    public Text(String name) {
        super(name);
        javaSqlTypesCode = Types.VARCHAR;

        addExtension(new OrderingDataType());
        addExtension(new UniqueDataType());
        addExtension(new TextDataType());
    }

    public static DbDataType getInstance() {
        return instance;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorPGobject();
    }
}
