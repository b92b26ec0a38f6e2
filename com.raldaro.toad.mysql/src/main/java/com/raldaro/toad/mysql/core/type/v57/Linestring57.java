/*
 * Singleton line-string type that validates converted text with a LINESTRING-only convertor and
 * binds values through ST_LineStringFromWKB.
 */
package com.raldaro.toad.mysql.core.type.v57;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.mysql.core.type.Linestring;
import com.raldaro.toad.mysql.core.type.convertor.v57.Linestring57ValueConvertor;

public class Linestring57 extends Linestring {

    private static Linestring57 instance = new Linestring57();

    public static Linestring57 getInstance() {
        return instance;
    }

    private Linestring57() {
    }

    /**
     * Each call returns a new Linestring57ValueConvertor, which rejects parsed values of other
     * geometry types.
     */
    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new Linestring57ValueConvertor();
    }


    @Override
    public String getBindVariableReplacement(Long scale, Long precision) {
        return "ST_LineStringFromWKB(?)";
    }
}
