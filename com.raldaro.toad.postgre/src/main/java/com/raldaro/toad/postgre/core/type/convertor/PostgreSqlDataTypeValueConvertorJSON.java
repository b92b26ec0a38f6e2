/*
 * Accepts driver JSON holder objects as well as whatever the generic JSON convertor allows. The
 * match is by the simple class name PGobject, so the driver class need not be on the compile path.
 */
package com.raldaro.toad.postgre.core.type.convertor;

import com.raldaro.toad.model.type.convertor.SqlDataTypeValueConvertorJSON;

public class PostgreSqlDataTypeValueConvertorJSON extends SqlDataTypeValueConvertorJSON {
    private static final String EXPECTED_TYPE = "PGobject";

    public PostgreSqlDataTypeValueConvertorJSON(String dataType) {
        super(dataType);
    }

    @Override
    public void checkType(Object row) {
        if (EXPECTED_TYPE.equals(row.getClass().getSimpleName())) {
            return;
        }
        super.checkType(row);
    }
}
