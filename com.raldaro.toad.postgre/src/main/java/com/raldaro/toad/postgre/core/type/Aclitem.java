/*
 * Defines the ACLITEM column type as a shared instance with the text extension and a
 * PGobject-based convertor whose script output handles null and non-string values.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.extension.TextDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPGobject;

/**
 * ACLITEM data type.
 */
public class Aclitem extends PgSqlDataType {
    private static final DbDataType instance = new Aclitem();

    public static DbDataType getInstance() {
        return instance;
    }

    protected Aclitem() {
        this("ACLITEM");
    }

    protected Aclitem(String name) {
        super(name);

        addExtension(new TextDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorPGobject() {
            @Override
            public String convertValueToScript(Object object, ConversionProperties conversionProperties) {
                // A null value becomes the literal NULL without calling the parent convertor.
                if (object == null) {
                    return "NULL";
                }

                // Any other value is passed on as its toString text, so the parent convertor
                // always receives a String.
                return super.convertValueToScript(object.toString(), conversionProperties);
            }
        };
    }
}
