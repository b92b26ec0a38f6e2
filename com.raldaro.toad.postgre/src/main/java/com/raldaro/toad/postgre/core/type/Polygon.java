/*
 * Orders PostgreSQL POLYGON values by reading their point arrays through reflection, and supplies
 * a dedicated polygon value convertor. One shared instance is built at class load and handed out
 * by getInstance.
 */
package com.raldaro.toad.postgre.core.type;

import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.model.type.convertor.properties.ConversionProperties;
import com.raldaro.toad.postgre.core.type.convertor.SqlDataTypeValueConvertorPolygon;
import com.raldaro.toad.util.ReflectionHelper;

public class Polygon extends AbstractGeometryType {
    
    private static final DbDataType instance = new Polygon("POLYGON"); 
    
    public static DbDataType getInstance() { return instance; }
    
    protected Polygon(String name) {
        super(name);
    }

    @Override
    protected int compareSimpleObjects(Object o1, Object o2, ConversionProperties propertiesInfo) throws Exception {
        // Both values must expose a field named points that holds an Object array, or the casts
        // throw ClassCastException.
        Object[] p1points = (Object[])ReflectionHelper.getField(o1, "points");
        Object[] p2points = (Object[])ReflectionHelper.getField(o2, "points");
        for (int i = 0; i < p1points.length && i < p2points.length; i++) {
            // Points are compared pairwise, x before y, and the first unequal coordinate decides.
            // Each coordinate is read by reflection, turned into text and parsed with
            // Double.valueOf, so non-numeric text raises NumberFormatException.
            int ret = Double.valueOf(ReflectionHelper.getField(p1points[i], "x").toString()).compareTo(Double.valueOf(ReflectionHelper.getField(p2points[i], "x").toString()));
            if (ret != 0) {
                return ret;
            }
            ret = Double.valueOf(ReflectionHelper.getField(p1points[i], "y").toString()).compareTo(Double.valueOf(ReflectionHelper.getField(p2points[i], "y").toString()));
            if (ret != 0) {
                return ret;
            }
        }
        // This is reached only when every shared point matches, and the point counts then decide.
        return java.lang.Integer.compare(p2points.length, p1points.length);
    }
    
    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new SqlDataTypeValueConvertorPolygon();
    }    
}
