/*
 * Singleton multi-polygon type whose convertor accepts only MULTIPOLYGON values and whose bind
 * placeholder is decoded by ST_MultiPolygonFromWKB.
 */
package com.raldaro.toad.mysql.core.type.v57;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.mysql.core.type.MultiPolygon;
import com.raldaro.toad.mysql.core.type.convertor.v57.MultiPolygon57ValueConvertor;

public class MultiPolygon57 extends MultiPolygon {

    private static MultiPolygon57 instance = new MultiPolygon57();

    public static MultiPolygon57 getInstance() {
        return instance;
    }

    private MultiPolygon57() {
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new MultiPolygon57ValueConvertor();
    }

    /**
     * The same wrapper is returned whatever scale and precision are passed in.
     */
    public String getBindVariableReplacement(Long scale, Long precision) {
        return "ST_MultiPolygonFromWKB(?)";
    }
}
