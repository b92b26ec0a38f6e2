/*
 * Describes the INTERVAL type as one shared instance with ordering, uniqueness, right alignment,
 * interval handling and a size of 6, plus an interval convertor and an INTERVAL cast on bind
 * markers. compareSimpleObjects orders two interval objects by calling getter methods through
 * reflection. Years, months, days, hours and minutes are compared as ints, then seconds as a
 * double.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.model.type.extension.IntervalDataType;
import com.raldaro.toad.model.type.extension.OrderingDataType;
import com.raldaro.toad.model.type.extension.RightAlignedDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.model.type.extension.UniqueDataType;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorInterval;
import com.raldaro.toad.util.ReflectionHelper;

public class Interval extends PgSqlDataType {

    private static final DbDataType instance = new Interval ("INTERVAL");

    /**
     * Final, immutable instance.
     *
     * @return
     *     The instance.
     */
    public static DbDataType getInstance () {
        return instance;
    }

    protected Interval (final String dataTypeName) {
        super (dataTypeName);

        this.addExtension (new OrderingDataType ());
        this.addExtension (new UniqueDataType ());
        this.addExtension (new RightAlignedDataType ());
        this.addExtension (new IntervalDataType ());
        this.addExtension (new SizedDataType (6L));
    }

    @Override
    protected int compareSimpleObjects (
        final Object firstObj,
        final Object secondObj,
        final ConversionProperties conversionProperties
    ) throws Exception {
        // Order matters because the first differing field decides, so years outweigh any count of
        // months. Example: 1 year 0 months against 0 years 13 months returns 1 at the years step.
        for (final String fieldGetterName :
            new String[] { "getYears", "getMonths", "getDays", "getHours", "getMinutes" }
        ) {
            // Each getter result is turned into a string and reparsed. java.lang.Integer is
            // spelled out because Integer alone names this package's data type class. A string
            // that is not a whole number throws NumberFormatException.
            final int comparisonResult = java.lang.Integer.valueOf (
                ReflectionHelper.invokeMethod (firstObj, fieldGetterName).toString ()
            ).compareTo (
                java.lang.Integer.valueOf (
                    ReflectionHelper.invokeMethod (secondObj, fieldGetterName).toString ()
                )
            );

            if (comparisonResult != 0) {
                return comparisonResult;
            }
        }

        // Seconds are parsed as Double, so fractions count: once all whole fields match, 30.5
        // against 30.25 gives 1.
        return Double.valueOf (
            ReflectionHelper.invokeMethod (firstObj, "getSeconds").toString ()
        ).compareTo (
            Double.valueOf (
                ReflectionHelper.invokeMethod (secondObj, "getSeconds").toString ()
            )
        );
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor () {
        return new SqlDataTypeValueConvertorInterval ();
    }

    /**
     * Length and scale are ignored even though a size extension of 6 is attached in the
     * constructor.
     */
    public String getBindVariableReplacement (final Long length, final Long scale) {
        return "?::INTERVAL";
    }
}
