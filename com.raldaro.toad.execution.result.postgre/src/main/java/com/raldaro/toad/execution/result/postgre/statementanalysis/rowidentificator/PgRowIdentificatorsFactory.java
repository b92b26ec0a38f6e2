/*
 * Overrides the two factory hooks for not-null unique constraint and positive concurrency
 * identificators, so that each returns a PostgreSQL subclass carrying a flag about unsupported
 * column types. The flag is computed at creation by running the resolver over the columns that
 * identify rows. Those are the constraint columns in one case and all source table columns in the
 * other. One resolver instance is held per factory and shared by both hooks, and it has no fields
 * of its own.
 */
package com.raldaro.toad.execution.result.postgre.statementanalysis.rowidentificator;

import com.raldaro.toad.execution.result.statementanalysis.SqlTableDetailsProvider;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.rowidentificator.NotNullUniqueConstraintRowIdentificator;
import com.raldaro.toad.execution.result.statementanalysis.rowidentificator.PositiveConcurrencyRowIdentificator;
import com.raldaro.toad.execution.result.statementanalysis.rowidentificator.RowIdentificatorsFactory;
import com.raldaro.toad.model.ISqlColumn;

import java.util.List;

/**
 * Builds row identificators which take into account column types unsupported for row identification.
 *
 * @Database PostgreSQL
 */
public class PgRowIdentificatorsFactory extends RowIdentificatorsFactory {

    private final RowIdentificationUnsupportedTypesResolver unsupportedTypesResolver = new RowIdentificationUnsupportedTypesResolver();

    protected NotNullUniqueConstraintRowIdentificator createNotNullUniqueConstraintRowIdentificator(
            final String constraintName, final List<ISqlColumn> constraintColumns,
            final List<IEditableResultSetColumn> tableMappedColumns) {

        // Only the constraint columns are checked, so an unsupported type in some other column of
        // the table does not block this identificator.
        final boolean containsUnsuportedType = unsupportedTypesResolver.containsUnsuportedType(constraintColumns);
        return new PgNotNullUniqueConstraintRowIdentificator(constraintName, constraintColumns, tableMappedColumns, containsUnsuportedType);
    }

    protected PositiveConcurrencyRowIdentificator createPositiveConcurrencyRowIdentificator (
            final SqlTableDetailsProvider provider,
            final List<? extends ISqlColumn> sourceTableColumns,
            final List<IEditableResultSetColumn> tableMappedColumns) {

        // Every source table column is checked here, so one time, XML array or JSON array column
        // anywhere in the table disables this identificator.
        final boolean containsUnsuportedType = unsupportedTypesResolver.containsUnsuportedType(sourceTableColumns);
        return new PgPositiveConcurrencyRowIdentificator(provider, sourceTableColumns, tableMappedColumns, containsUnsuportedType);
    }
}
