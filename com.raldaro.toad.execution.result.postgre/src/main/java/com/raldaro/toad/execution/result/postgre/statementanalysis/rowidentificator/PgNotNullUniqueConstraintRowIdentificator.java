/*
 * A not-null unique constraint row identificator that reports itself as unavailable when its
 * constraint columns include a type flagged as unsupported for row identification. The factory
 * works out the flag once and fixes it at construction. Each check takes the superclass answer and
 * ANDs it with the negated flag.
 */
package com.raldaro.toad.execution.result.postgre.statementanalysis.rowidentificator;

import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.rowidentificator.NotNullUniqueConstraintRowIdentificator;
import com.raldaro.toad.model.ISqlColumn;

import java.util.List;

/**
 * Not null unique constraint row identificator which cannot be used when the
 * identification columns contain a type unsupported for row identification.
 */

public class PgNotNullUniqueConstraintRowIdentificator extends NotNullUniqueConstraintRowIdentificator {

	private final boolean identificationColumnsContainsUnsupportedType;

	PgNotNullUniqueConstraintRowIdentificator(String constraintName, List<ISqlColumn> constraintColumns,
			List<IEditableResultSetColumn> tableMappedColumns, boolean identificationColumnsContainsUnsupportedType) {
		super(constraintName, constraintColumns, tableMappedColumns);
		this.identificationColumnsContainsUnsupportedType = identificationColumnsContainsUnsupportedType;
	}

	@Override
	public boolean exists() {
		// Returns false whenever the flag is set, whatever the superclass answers.
		return super.exists() && !identificationColumnsContainsUnsupportedType;
	}

	@Override
	public boolean existsPossible() {
		return super.existsPossible() && !identificationColumnsContainsUnsupportedType;
	}
}
