/*
 * Singleton polygon type that validates converted text as POLYGON and binds values through
 * ST_PolygonFromWKB.
 */
package com.raldaro.toad.mysql.core.type.v57;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.mysql.core.type.Polygon;
import com.raldaro.toad.mysql.core.type.convertor.v57.Polygon57ValueConvertor;

public class Polygon57 extends Polygon {

    private static Polygon57 instance = new Polygon57();

    public static Polygon57 getInstance() {
        return instance;
    }

    private Polygon57() {
    }

    /**
     * Supplies the convertor that rejects parsed non-polygon geometries with a
     * DbDataTypeParseException.
     */
    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new Polygon57ValueConvertor();
    }

    public String getBindVariableReplacement(Long scale, Long precision) {
        return "ST_PolygonFromWKB(?)";
    }
}
