/*
 * Models the CIRCLE[] array type on top of Circle. It inherits the element's extensions, adds the
 * array marker and uses the generic array convertor. Bound parameters are cast with a fixed
 * CIRCLE[] string, and getInstance returns the one shared object.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Circle;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class CircleArray extends Circle {
    private static final DbDataType instance = new CircleArray();

    public static DbDataType getInstance() {
        return instance;
    }

    /**
     * Instantiates a new generic data type.
     */
    private CircleArray() {
        // Circle.getInstance() must be qualified, because the array's own getInstance would return
        // null while instance is being initialized.
        super(Circle.getInstance().getName().concat("[]"));
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long size, Long scale) {
        // A fixed string, so size and scale make no difference.
        return "?::CIRCLE[]";
    }
}
