/*
 * Singleton geometry-collection type that pairs a type-checking value convertor with a bind
 * placeholder decoded by ST_GeometryCollectionFromWKB. The private constructor leaves all setup to
 * GeometryCollection.
 */
package com.raldaro.toad.mysql.core.type.v57;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.mysql.core.type.GeometryCollection;
import com.raldaro.toad.mysql.core.type.convertor.v57.GeometryCollection57ValueConvertor;

public class GeometryCollection57 extends GeometryCollection {

    private static GeometryCollection57 instance = new GeometryCollection57();

    public static GeometryCollection57 getInstance() {
        return instance;
    }

    private GeometryCollection57() {
    }

    /**
     * Supplies the convertor that rejects parsed geometries that are not collections.
     */
    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new GeometryCollection57ValueConvertor();
    }

    /**
     * The scale and precision arguments are ignored, and every bind uses the same WKB wrapper.
     */
    public String getBindVariableReplacement(Long scale, Long precision) {
        return "ST_GeometryCollectionFromWKB(?)";
    }
}
