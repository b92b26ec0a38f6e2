/*
 * Singleton point type that pairs a POINT-only text convertor with bind placeholders wrapped in
 * ST_PointFromWKB.
 */
package com.raldaro.toad.mysql.core.type.v57;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.mysql.core.type.Point;
import com.raldaro.toad.mysql.core.type.convertor.v57.Point57ValueConvertor;

public class Point57 extends Point {

    private static Point57 instance = new Point57();

    public static Point57 getInstance() {
        return instance;
    }

    private Point57() {
    }

    /**
     * Makes text conversion fail for geometries that parse but are not points.
     */
    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new Point57ValueConvertor();
    }

    public String getBindVariableReplacement(Long scale, Long precision) {
        return "ST_PointFromWKB(?)";
    }
}
