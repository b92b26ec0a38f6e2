package com.raldaro.toad.redshift.core;

import com.raldaro.toad.core.Version;
import com.raldaro.toad.postgre.core.PgCTASChecker;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.registry.IExplainPlanFactory;

/**
 * Explain plans on Redshift: its EXPLAIN gives the plan as rows of text (no FORMAT option) for
 * SELECT, SELECT INTO, CREATE TABLE AS, INSERT, UPDATE and DELETE.
 */
public class RedshiftExplainPlanFactory implements IExplainPlanFactory {
    private static final String EXPLAIN_PATTERN = "EXPLAIN %s";

    /**
     * Stateless, so one shared instance serves every caller; the private constructor leaves
     * getInstance as the only way to get it.
     */
    private static final RedshiftExplainPlanFactory INSTANCE = new RedshiftExplainPlanFactory();

    public static RedshiftExplainPlanFactory getInstance() {
        return INSTANCE;
    }

    private RedshiftExplainPlanFactory() {
    }

    @Override
    public String createStatement(String sql, Version version) {
        return String.format(EXPLAIN_PATTERN, sql);
    }

    @Override
    public boolean isValidChunk(IParseInfo chunk, Version version) {
        switch (chunk.getType()) {
            case CREATE_TABLE:
                // A CREATE TABLE counts only when it is CREATE TABLE AS, the one form with a query
                // for EXPLAIN to plan.
                return new PgCTASChecker(chunk.getText()).isCTAS();
            case DELETE:
            case INSERT:
            case SELECT:
            case UPDATE:
                return true;
            default:
                return false;
        }
    }
}
