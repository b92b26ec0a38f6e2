/*
 * Builds EXPLAIN FORMAT=JSON statements by prefixing the statement text, and accepts only SELECT,
 * INSERT, UPDATE, DELETE and REPLACE chunks on servers numbered 5.6 or higher. There is one shared
 * instance, since the constructor is private.
 */
package com.raldaro.toad.mysql.core;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.registry.IExplainPlanFactory;

/**
 * Explains statements as JSON plans (EXPLAIN FORMAT=JSON, MySQL 5.6 and MariaDB 10.1 on).
 */
public class MySqlExplainPlanFactory implements IExplainPlanFactory {
    private static final String EXPLAIN_PATTERN = "EXPLAIN FORMAT=JSON %s";
    /**
     * Compared as a double, so 5.5 is refused, while 5.6, 8.0 and MariaDB 10.1 pass.
     */
    private static final double JSON_FORMAT_VERSION = 5.6;

    private static final MySqlExplainPlanFactory INSTANCE = new MySqlExplainPlanFactory();

    public static MySqlExplainPlanFactory getInstance() {
        return INSTANCE;
    }

    private MySqlExplainPlanFactory() {
    }

    @Override
    public String createStatement(String sql, Version version) {
        // A '%' in the statement stays as it is, because the statement is a format argument and
        // not part of the pattern.
        return String.format(EXPLAIN_PATTERN, sql);
    }

    @Override
    public boolean isValidChunk(IParseInfo chunk, Version version) {
        // The version is checked first, so an older server refuses every statement type.
        if (version.doubleVersion < JSON_FORMAT_VERSION) {
            return false;
        }
        switch (chunk.getType()) {
            case SELECT:
            case INSERT:
            case UPDATE:
            case DELETE:
            case REPLACE:
                return true;
            default:
                return false;
        }
    }
}
