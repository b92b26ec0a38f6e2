/*
 * Describes the CIRCLE geometry type as one shared instance, adding a value convertor and an
 * ordering for circle objects. compareSimpleObjects reads fields by reflection, so it needs each
 * object to hold a center with x and y fields plus a radius field. It orders by center x, then
 * center y, then radius.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorCircle;
import com.raldaro.toad.util.ReflectionHelper;

public class Circle extends AbstractGeometryType {

    private static final DbDataType instance = new Circle ("CIRCLE");

    /**
     * Final, immutable instance.
     *
     * @return
     *     The instance.
     */
    public static DbDataType getInstance () {
        return instance;
    }

    protected Circle (final String dataTypeName) {
        super (dataTypeName);
    }

    @Override
    protected int compareSimpleObjects (
        Object firstObj,
        Object secondObj,
        ConversionProperties conversionProperties
    ) throws Exception {
        // Each field read below is turned into a string and parsed back as a Double, so any
        // numeric field type whose toString parses will compare. A string that does not parse
        // throws NumberFormatException.
        Object firstCenterPoint = ReflectionHelper.getField (firstObj, "center");
        Object secondCenterPoint = ReflectionHelper.getField (secondObj, "center");

        int comparisonResult = Double.valueOf (ReflectionHelper.getField (firstCenterPoint, "x").toString ()).compareTo (
            Double.valueOf (ReflectionHelper.getField (secondCenterPoint, "x").toString ())
        );

        // Example: centers (1,5) and (2,0) give -1 from x alone, and y and radius are never read.
        if (comparisonResult != 0) {
            return comparisonResult;
        }

        comparisonResult = Double.valueOf (ReflectionHelper.getField (firstCenterPoint, "y").toString ()).compareTo (
            Double.valueOf (ReflectionHelper.getField (secondCenterPoint, "y").toString ())
        );

        if (comparisonResult != 0) {
            return comparisonResult;
        }

        // Only circles with equal centers reach this step; a radius of 3.0 against 2.5 then gives
        // 1.
        return Double.valueOf (ReflectionHelper.getField (firstObj, "radius").toString ()).compareTo (
            Double.valueOf (ReflectionHelper.getField (secondObj, "radius").toString ())
        );
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor () {
        return new SqlDataTypeValueConvertorCircle ();
    }
}
