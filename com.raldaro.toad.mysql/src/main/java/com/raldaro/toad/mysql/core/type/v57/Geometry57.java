/*
 * Singleton generic geometry type whose bind placeholder is wrapped in ST_GeomFromWKB, so the
 * server reads the bound parameter as well-known binary.
 */
package com.raldaro.toad.mysql.core.type.v57;

import com.raldaro.toad.mysql.core.type.Geometry;

public class Geometry57 extends Geometry {

    private static Geometry57 instance = new Geometry57();

    public static Geometry57 getInstance() {
        return instance;
    }

    private Geometry57() {
    }

    public String getBindVariableReplacement(Long scale, Long precision) {
        return "ST_GeomFromWKB(?)";
    }
}
