/*
 * Defines the array form of the text-search query type as one shared instance named after the
 * scalar type plus "[]". It keeps the scalar behaviour, but values go through a convertor that
 * escapes single quotes. The bind placeholder is the scalar one with "[]" appended.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Tsquery;
import com.raldaro.toad.postgre.core.type.convertor.array.EscapingSingleQuotesPgSqlDataTypeValueConvertorArray;

public class TsqueryArray
        extends Tsquery {

    /**
     * Singleton created at class load.
     */
    private static final DbDataType instance = new TsqueryArray();

    public static DbDataType getInstance() {
        return instance;
    }

    private TsqueryArray() {
        // A scalar name N yields N[].
        super(Tsquery.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new EscapingSingleQuotesPgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long precision, Long scale) {
        // The scalar placeholder with "[]" added, so a scalar cast gains the array suffix.
        return super.getBindVariableReplacement(precision, scale).concat("[]");
    }
}
