/*
 * Generates a SELECT for a queryable object. When rows are flagged as identifiable it appends the
 * ctid column; otherwise the base generator builds the statement.
 */
package com.raldaro.toad.postgre.core.query;

import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.query.SelectStatementGenerator;

public class PgSelectStatementGenerator extends SelectStatementGenerator {

    private final boolean hasIdentifiedRow;

    public PgSelectStatementGenerator(IQueryable queryable, boolean hasIdentifiedRow) {
        super(queryable);
        this.hasIdentifiedRow = hasIdentifiedRow;
    }

    @Override
    public Executable generate() {
        if (hasIdentifiedRow) {
            // ctid is PostgreSQL's physical row locator, and it is placed after all the regular
            // columns.
            return new Executable(String.format("SELECT *, ctid FROM %s", getQueryableScriptName()));
        }
        return super.generate();
    }
}
