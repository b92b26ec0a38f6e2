/*
 * Singleton multi-point type that checks converted text for MULTIPOINT and binds values through
 * ST_MultiPointFromWKB.
 */
package com.raldaro.toad.mysql.core.type.v57;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.mysql.core.type.MultiPoint;
import com.raldaro.toad.mysql.core.type.convertor.v57.MultiPoint57ValueConvertor;

public class MultiPoint57 extends MultiPoint {

    private static MultiPoint57 instance = new MultiPoint57();

    public static MultiPoint57 getInstance() {
        return instance;
    }

    private MultiPoint57() {
    }

    /**
     * Replaces the inherited convertor with one that rejects parsed geometries other than
     * multi-points.
     */
    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new MultiPoint57ValueConvertor();
    }

    public String getBindVariableReplacement(Long scale, Long precision) {
        return "ST_MultiPointFromWKB(?)";
    }
}
