/*
 * Builds the ordered list of row identification candidates for one query. Primary key comes first,
 * then the function identificator or EMPTY, then one entry per unique not-null constraint, and
 * positive concurrency last. The protected create methods are the points a subclass can override,
 * and RowIdentificatorsFactoryProvider can return such a subclass for a platform.
 */
package com.raldaro.toad.execution.result.statementanalysis.rowidentificator;

import com.raldaro.toad.core.IRowIdentificationProvider;
import com.raldaro.toad.execution.result.statementanalysis.SqlTableDetailsProvider;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.IUniqueConstraint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

public class RowIdentificatorsFactory {

	public List<IQueryRowIdentificator> createRowIdentificators(
			SqlTableDetailsProvider provider,
			List<IResultSetColumn> resultSetColumns,
			List<IEditableResultSetColumn> tableMappedColumns,
			IRowIdentificationProvider rowIdentificationProvider,
			List<? extends ISqlColumn> sourceTableColumns) {
		
		List<IQueryRowIdentificator> result = new ArrayList<>();

		// The primary key entry is always added, even when the provider returns no key columns;
		// its exists and existsPossible then return false because they check for an empty list.
		result.add(
				createNotNullUniqueConstraintRowIdentificator(
						"Primary Key",
						provider.getPrimaryKeyColumns(),
						tableMappedColumns));

		// EMPTY is added instead, so the list still has an entry in the second position.
		if (IRowIdentificationProvider.EMPTY.equals(rowIdentificationProvider)) {
			result.add(IQueryRowIdentificator.EMPTY);
		} else {
			result.add(
					createFunctionRowIdentificator(
						rowIdentificationProvider,
						resultSetColumns));
		}

		// The order of these entries follows the iteration order of the map returned by the
		// provider.
		for (Map.Entry<IUniqueConstraint, List<ISqlColumn>> notNullUniqueConstraint : provider.getUniqueNotNullColumns().entrySet()) {
			result.add(
					createNotNullUniqueConstraintRowIdentificator(
							NLS.bind("{0} (unique constraint)", notNullUniqueConstraint.getKey().getName()), notNullUniqueConstraint.getValue(), tableMappedColumns));
		}

		result.add(
				createPositiveConcurrencyRowIdentificator(
						provider,
						sourceTableColumns,
						tableMappedColumns));
		return result;
	}

	protected NotNullUniqueConstraintRowIdentificator createNotNullUniqueConstraintRowIdentificator(String constraintName,
			List<ISqlColumn> constraintColumns,
			List<IEditableResultSetColumn> tableMappedColumns) {
		
		return new NotNullUniqueConstraintRowIdentificator(constraintName, constraintColumns, tableMappedColumns);
	}


	protected FunctionRowIdentificator createFunctionRowIdentificator(IRowIdentificationProvider rowIdentificationProvider,
			List<IResultSetColumn> resultSetColumns) {
		
		return new FunctionRowIdentificator(rowIdentificationProvider, resultSetColumns);
	}

	protected PositiveConcurrencyRowIdentificator createPositiveConcurrencyRowIdentificator(SqlTableDetailsProvider provider,
			List<? extends ISqlColumn> sourceTableColumns,
			List<IEditableResultSetColumn> tableMappedColumns) {
		
		return new PositiveConcurrencyRowIdentificator(provider, sourceTableColumns, tableMappedColumns);
	}
}
