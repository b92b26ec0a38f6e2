/*
 * Polygon array type exposed through a single static instance. It takes the base Polygon name with
 * "[]" appended, marks itself with ArrayDataType and converts values through the array convertor.
 */
package com.raldaro.toad.postgre.core.type.array;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.extension.ArrayDataType;
import com.raldaro.toad.postgre.core.type.Polygon;
import com.raldaro.toad.postgre.core.type.convertor.array.PgSqlDataTypeValueConvertorArray;

public class PolygonArray extends Polygon {

    private static final DbDataType instance = new PolygonArray();

    public static DbDataType getInstance() {
        return instance;
    }

    private PolygonArray() {
        super(Polygon.getInstance().getName().concat("[]"));
        // Runs after the superclass constructor has set the name, so the array marker is added to
        // an already named type.
        addExtension(new ArrayDataType());
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new PgSqlDataTypeValueConvertorArray();
    }

    @Override
    public String getBindVariableReplacement(Long value, Long columnSize) {
        // Fixed cast to a polygon array, independent of value and columnSize.
        return "?::POLYGON[]";
    }
}
