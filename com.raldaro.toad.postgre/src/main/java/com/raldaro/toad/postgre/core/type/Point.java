/*
 * Singleton descriptor for POINT geometry values. It orders points by x and then by y, and hands
 * value conversion to its own convertor.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPoint;
import com.raldaro.toad.util.ReflectionHelper;

public class Point extends AbstractGeometryType {

    private static final DbDataType instance = new Point("POINT");

    public static DbDataType getInstance() {
        return instance;
    }

    protected Point(String name) {
        super(name);
    }

    /**
     * Reads the fields named x and y by reflection and parses each field's string form as a
     * Double. Only a tie on x moves on to y, so (1,5) against (1,3) gives a positive result from
     * comparing 5 with 3.
     */
    @Override
    protected int compareSimpleObjects(Object o1, Object o2, ConversionProperties properties) throws Exception {
        int compare = Double.valueOf(ReflectionHelper.getField(o1, "x").toString()).compareTo(Double.valueOf(ReflectionHelper.getField(o2, "x").toString()));
        if (compare == 0) {
            compare = Double.valueOf(ReflectionHelper.getField(o1, "y").toString()).compareTo(Double.valueOf(ReflectionHelper.getField(o2, "y").toString()));
        }
        return compare;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorPoint();
    }
}
