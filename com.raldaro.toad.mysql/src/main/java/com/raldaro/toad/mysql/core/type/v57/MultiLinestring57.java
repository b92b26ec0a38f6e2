/*
 * Singleton multi-line-string type that installs a MULTILINESTRING-checking convertor and wraps
 * bind parameters in ST_MultiLinestringFromWKB.
 */
package com.raldaro.toad.mysql.core.type.v57;

import com.raldaro.toad.model.type.convertor.DbDataTypeValueConvertor;
import com.raldaro.toad.mysql.core.type.MultiLinestring;
import com.raldaro.toad.mysql.core.type.convertor.v57.MultiLinestring57ValueConvertor;

public class MultiLinestring57 extends MultiLinestring {

    private static MultiLinestring57 instance = new MultiLinestring57();

    public static MultiLinestring57 getInstance() {
        return instance;
    }

    private MultiLinestring57() {
    }

    @Override
    protected DbDataTypeValueConvertor createValueConvertor() {
        return new MultiLinestring57ValueConvertor();
    }

    /**
     * Scale and precision do not affect the result, so every bind placeholder is decoded from
     * well-known binary.
     */
    public String getBindVariableReplacement(Long scale, Long precision) {
        return "ST_MultiLinestringFromWKB(?)";
    }
}
