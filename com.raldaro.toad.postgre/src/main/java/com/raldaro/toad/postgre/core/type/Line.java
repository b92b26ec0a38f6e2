/*
 * Describes the LINE geometry type as one shared instance with a line convertor and an ordering
 * for line objects. compareSimpleObjects reads a point field by reflection and expects an array of
 * at least two points with x and y fields. It compares them in order: first point x, first point
 * y, second point x, then second point y.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorLine;
import com.raldaro.toad.util.ReflectionHelper;

public class Line extends AbstractGeometryType {

    private static final DbDataType instance = new Line ("LINE");

    /**
     * Final, immutable instance.
     *
     * @return
     *     The instance.
     */
    public static DbDataType getInstance () {
        return instance;
    }

    protected Line (final String dataTypeName) {
        super (dataTypeName);
    }

    @Override
    protected int compareSimpleObjects (
        final Object firstObj,
        final Object secondObj,
        final ConversionProperties conversionProperties
    ) throws Exception {
        // The cast assumes the field holds an Object array; any other type throws
        // ClassCastException. Fewer than two entries throw ArrayIndexOutOfBoundsException in the
        // loop below.
        final Object[] firstPointPair = (Object[]) ReflectionHelper.getField (firstObj, "point");
        final Object[] secondPointPair = (Object[]) ReflectionHelper.getField (secondObj, "point");

        int comparisonResult;

        // Example: points ((0,0),(1,1)) against ((0,0),(1,2)) tie on the first point and on the
        // second x, then return -1 at the second y.
        for (int i = 0; i < 2; i++) {
            comparisonResult = Double.valueOf (ReflectionHelper.getField (firstPointPair[i], "x").toString ()).compareTo (
                Double.valueOf (ReflectionHelper.getField (secondPointPair[i], "x").toString ())
            );

            if (comparisonResult != 0) {
                return comparisonResult;
            }

            // Each coordinate goes through toString and Double.valueOf, so a value that does not
            // parse throws NumberFormatException.
            comparisonResult = Double.valueOf (ReflectionHelper.getField (firstPointPair[i], "y").toString ()).compareTo (
                Double.valueOf (ReflectionHelper.getField (secondPointPair[i], "y").toString ())
            );

            if (comparisonResult != 0) {
                return comparisonResult;
            }
        }

        // Reached only when all four coordinates parse to equal doubles.
        return 0;
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor () {
        return new SqlDataTypeValueConvertorLine ();
    }
}
