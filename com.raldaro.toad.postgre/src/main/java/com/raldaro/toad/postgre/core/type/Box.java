/*
 * Defines the BOX column type as a shared geometry type with its own value convertor, and orders
 * values by their corner points read through reflection.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorBox;
import com.raldaro.toad.util.ReflectionHelper;

/**
 * BOX data type.
 */
public class Box extends AbstractGeometryType {
    private static final DbDataType instance = new Box("BOX");

    public static DbDataType getInstance() {
        return instance;
    }

    protected Box(String name) {
        super(name);
    }

    @Override
    protected int compareSimpleObjects(Object o1, Object o2, ConversionProperties conversionProperties) throws Exception {
        // Both values must expose a field named point holding an array of at least two entries,
        // each with x and y fields whose text parses as a double.
        Object[] points1 = (Object[])ReflectionHelper.getField(o1, "point");
        Object[] points2 = (Object[])ReflectionHelper.getField(o2, "point");

        // Compares the first two points in order, x before y, and returns at the first difference:
        // for boxes with points (1,5),(3,4) and (1,6),(0,0), the x values of point 0 match and 5
        // against 6 gives a negative result.
        for (int i = 0; i < 2; i++) {
            int xComparison = Double.valueOf(ReflectionHelper.getField(points1[i], "x").toString()).compareTo(
                    Double.valueOf(ReflectionHelper.getField(points2[i], "x").toString()));
            if (xComparison != 0) {
                return xComparison;
            }

            int yComparison = Double.valueOf(ReflectionHelper.getField(points1[i], "y").toString()).compareTo(
                    Double.valueOf(ReflectionHelper.getField(points2[i], "y").toString()));
            if (yComparison != 0) {
                return yComparison;
            }
        }

        return 0;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorBox();
    }
}
