/*
 * A positive concurrency row identificator that is never reported as existing, or as possibly
 * existing, when the flag passed at construction says its identification columns hold an
 * unsupported type. The factory computes that flag from the source table columns. When the flag is
 * clear, the superclass decides alone.
 */
package com.raldaro.toad.execution.result.postgre.statementanalysis.rowidentificator;

import com.raldaro.toad.execution.result.statementanalysis.SqlTableDetailsProvider;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.rowidentificator.PositiveConcurrencyRowIdentificator;
import com.raldaro.toad.model.ISqlColumn;

import java.util.List;

/**
 * <p>A 'positive concurrency control' result set row identifier.</p>
 * <br>
 * It cannot be used when the identification columns contain a type unsupported for row identification.
 *
 * @Database PostgreSQL
 */

public class PgPositiveConcurrencyRowIdentificator extends PositiveConcurrencyRowIdentificator {

    private final boolean identificationColumnsContainsUnsupportedType;

    public PgPositiveConcurrencyRowIdentificator (final SqlTableDetailsProvider provider,
            final List<? extends ISqlColumn> tableColumns,
            final List<IEditableResultSetColumn> tableMappedColumns,
            final boolean identificationColumnsContainsUnsupportedType) {
        // The raw List cast switches off generic checking, so the List<? extends ISqlColumn> can
        // be passed on unchanged as an unchecked conversion.
        super (provider, (List) tableColumns, tableMappedColumns);
        this.identificationColumnsContainsUnsupportedType = identificationColumnsContainsUnsupportedType;
    }

    @Override
    public boolean exists () {
        return (super.exists() && !identificationColumnsContainsUnsupportedType);
    }

    @Override
    public boolean existsPossible() {
        // Follows the same rule as exists: a set flag overrides a true superclass answer.
        return (super.existsPossible() && !identificationColumnsContainsUnsupportedType);
    }
}
