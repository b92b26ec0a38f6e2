/*
 * Builds PostgreSQL EXPLAIN statements that return the plan as JSON, and decides which parsed
 * statement chunks can be explained; one shared instance is created lazily by a holder class.
 */
package com.raldaro.toad.postgre.core;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.registry.IExplainPlanFactory;

public class PgExplainPlanFactory implements IExplainPlanFactory {
    private static final String EXPLAIN_PATTERN = "EXPLAIN (FORMAT JSON) %s";

    public static PgExplainPlanFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final PgExplainPlanFactory INSTANCE = new PgExplainPlanFactory();
    }

    private PgExplainPlanFactory() {
    }

    @Override
    public String createStatement(String sql, Version version) {
        // The SQL is inserted unchanged and the version plays no part, so "SELECT 1" becomes
        // "EXPLAIN (FORMAT JSON) SELECT 1".
        return String.format(EXPLAIN_PATTERN, sql);
    }

    @Override
    public boolean isValidChunk(IParseInfo chunk, Version version) {
        switch (chunk.getType()) {
            case CREATE_TABLE:
                // A CREATE TABLE chunk qualifies only when the checker reports its text as CTAS.
                return new PgCTASChecker(chunk.getText()).isCTAS();
            case CREATE_MATERIALIZED_VIEW:
            case DECLARATION:
            case DELETE:
            case INSERT:
            case SELECT:
            case UPDATE:
            case REPLACE:
            case EXECUTESTMT:
                return true;
            default:
                // Any other chunk type is rejected.
                return false;
        }
    }
}
