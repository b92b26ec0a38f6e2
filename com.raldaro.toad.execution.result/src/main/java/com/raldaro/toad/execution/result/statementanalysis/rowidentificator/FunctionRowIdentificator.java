/*
 * Decides whether result rows can be identified by a row-identification function column, by
 * matching the provider's function name, ignoring case, against the result set column names.
 * exists needs exactly one matching column plus at least one other column. existsPossible also
 * accepts a non-empty result set that has no matching column, since such a column could be added.
 * getAllRowIdentificationColumns builds a single new column named after the function rather than
 * reading the query.
 */
package com.raldaro.toad.execution.result.statementanalysis.rowidentificator;

import com.raldaro.toad.core.IRowIdentificationProvider;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.SelectItemType;
import com.raldaro.toad.execution.result.statementanalysis.select.ResultSetColumn;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.osgi.util.NLS;

public class FunctionRowIdentificator implements IQueryRowIdentificator {

	private final IRowIdentificationProvider rowIdentificationProvider;
	private final List<IResultSetColumn> resultSetColumns;
	
	FunctionRowIdentificator(IRowIdentificationProvider rowIdentificationProvider, List<IResultSetColumn> resultSetColumns) {
		this.rowIdentificationProvider = rowIdentificationProvider;
		this.resultSetColumns = resultSetColumns;
	}

	@Override
	public boolean exists() {
		String rowId = rowIdentificationProvider.getRowIdentificationFunctionName();
		
		// The size check keeps the function column from being the only column: columns [ROWID]
		// give false, while [ROWID, NAME] give true.
		if (existsFunctionColumn(rowId) && resultSetColumns.size() > 1 ) {
			return true;
		}

		return false;
	}

	private boolean existsFunctionColumn(String rowId) {
		// Exactly one match is required, so two columns whose names differ only in case count as
		// two and fail.
		if (resultSetColumns.stream().filter(col -> rowId.equalsIgnoreCase(col.getColumnName())).count() == 1L) {
			return true;
		}
		return false;
	}

	@Override
	public boolean existsPossible() {
		String rowId = rowIdentificationProvider.getRowIdentificationFunctionName();
		
		// Since && binds tighter than ||, this is true when the result set has no function column
		// but has some column, or when it has one function column plus another column.
		if (!existsFunctionColumn(rowId) && !resultSetColumns.isEmpty() ||
			existsFunctionColumn(rowId) && resultSetColumns.size() > 1) {
			
			return true;
		}

		return false;
	}

	@Override
	public List<IResultSetColumn> getRowIdentificationColumns() {
		String rowId = rowIdentificationProvider.getRowIdentificationFunctionName();
		// Returns every match, so the list may be empty or hold more than one column, unlike the
		// exactly-one test used by exists.
		return resultSetColumns.stream().filter(col -> rowId.equalsIgnoreCase(col.getColumnName())).collect(Collectors.toList());
	}

	@Override
	public List<IResultSetColumn> getAllRowIdentificationColumns() {
		List<IResultSetColumn> result = new ArrayList<>();
		
			// The column is built from the function name alone, so this list always has one entry,
			// whether or not the query selects it.
			result.add(new ResultSetColumn(false, SelectItemType.TABLE_COLUMN, rowIdentificationProvider.getRowIdentificationFunctionName()));
		
		return result ;
	}
	@Override
	public String getLabel() {
		return NLS.bind("{0} (row identification function)", rowIdentificationProvider.getRowIdentificationFunctionName());
	}


}
