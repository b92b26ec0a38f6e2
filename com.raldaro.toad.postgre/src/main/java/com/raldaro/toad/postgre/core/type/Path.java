/*
 * Describes the PostgreSQL PATH geometry type as one shared object and defines how two path values
 * compare. The comparison reads the point array and each point's coordinates by reflection. It
 * walks the common prefix comparing x, then y, and falls back on the point counts.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPath;
import com.raldaro.toad.util.ReflectionHelper;

/**
 * Path is a list of geometric points.
 * It is a set of connected points or closed figure of points.
 */
public class Path extends AbstractGeometryType
{
    private static final DbDataType instance = new Path( "PATH" );

    public static DbDataType getInstance() {
        return instance;
    }

    protected Path( String dbTypeName ) {
        super( dbTypeName );
    }

    @Override
    protected int compareSimpleObjects( Object obj1, Object obj2, ConversionProperties properties ) throws Exception {
        // Both values must hold a field named points. The cast throws ClassCastException if that
        // field is not an object array.
        Object[] points1 = (Object[]) ReflectionHelper.getField( obj1, "points" );
        Object[] points2 = (Object[]) ReflectionHelper.getField( obj2, "points" );
        for (int i = 0; i < points1.length && i < points2.length; ++i) {
            // Coordinates are compared through their string forms parsed as Double, so any numeric
            // field type works here.
            final int valuesXcompare = Double.valueOf(ReflectionHelper.getField(points1[i], "x").toString()).compareTo(Double.valueOf(ReflectionHelper.getField(points2[i], "x").toString()));
            if (valuesXcompare != 0) return valuesXcompare;
            final int valuesYcompare = Double.valueOf(ReflectionHelper.getField(points1[i], "y").toString()).compareTo(Double.valueOf(ReflectionHelper.getField(points2[i], "y").toString()));
            if (valuesYcompare != 0) return valuesYcompare;
        }
        // This is reached only when all shared points are equal. The arguments are reversed, so
        // the longer path compares as smaller: 3 points against 2 gives compare(2, 3) = -1.
        return java.lang.Integer.compare(points2.length, points1.length );
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorPath();
    }
}
