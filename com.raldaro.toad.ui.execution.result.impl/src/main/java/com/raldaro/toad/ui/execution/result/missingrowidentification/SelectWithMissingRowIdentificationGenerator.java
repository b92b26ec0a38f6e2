/*
 * Builds the modified select statement by splicing extra column expressions into the original text
 * at an offset reported by the statement analysis. Each selected column is added as a name
 * prefixed by a comma. The analyzer's defined columns let callers ask whether the query already
 * has a column.
 */
package com.raldaro.toad.ui.execution.result.missingrowidentification;

import com.raldaro.toad.execution.result.statementanalysis.IEditableResultSetColumnVisitor;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumnVisitor;
import com.raldaro.toad.execution.result.statementanalysis.api.ISelectStatementNewColumnKeyPosition;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.execution.result.statementanalysis.api.MissingRowIdentificationDTO;
import com.raldaro.toad.model.ISqlColumn;

import java.util.List;

class SelectWithMissingRowIdentificationGenerator
{
	private final String statement;
	private final ISelectStatementNewColumnKeyPosition newColumnKeyPosition;
	private final List<ISqlColumn> usedColumns;
	
	SelectWithMissingRowIdentificationGenerator(MissingRowIdentificationDTO missingRowIdentificationDTO)
	{
		super();
		statement = missingRowIdentificationDTO.getStatement();
		newColumnKeyPosition = missingRowIdentificationDTO.getNewColumnKeyPosition();
		IStatementAnalyzerResult statementAnalyzerResult = missingRowIdentificationDTO.getStatementAnalyzerResult();
		usedColumns = statementAnalyzerResult.getDefinedColumns();
	}
	
	String generateCode(List<IResultSetColumn> selectedColumns)
	{
		// An offset of -1 means no insertion point was found, and the statement is returned
		// unchanged. For example, with "SELECT A FROM T", offset 8 and columns ID and ROWID, the
		// result is "SELECT A, ID, ROWID FROM T".
		int indexToInsert = newColumnKeyPosition.getNewColumnKeyPositionOffset(statement);
		if ( indexToInsert!= -1)
		{
			StringBuilder result = new StringBuilder(statement.substring(0, indexToInsert));
			includeRequiredColumns(result, selectedColumns);
			result.append(statement.substring(indexToInsert));
			return result.toString();
		}
		
		return statement;
	}
	
	private void includeRequiredColumns(StringBuilder sb, List<IResultSetColumn> selectedColumns)
	{
		for (IResultSetColumn colToInclude : selectedColumns)
		{
			// Every name gets a leading ", ", so the insertion point must follow an existing
			// select item. An empty list leaves the text as it was.
			sb.append(", ");
			sb.append(new ColumnNameProvider().getScriptName(colToInclude));
		}
	}

	public class ColumnNameProvider implements IResultSetColumnVisitor, IEditableResultSetColumnVisitor
	{
		private String name;
		
		@Override
		public void visit(IEditableResultSetColumn editableResultSetColumn)
		{
			// An editable column uses its model column's script name with false passed in; a plain
			// column uses its result set name.
			name = editableResultSetColumn.getColumn().getScriptName(false);
		}
	
		@Override
		public void visit(IResultSetColumn resultSetColumn)
		{
			name = resultSetColumn.getColumnName();
		}
		
		public String getScriptName(IResultSetColumn column)
		{
			column.accept(this);
			return name;
		}
	}
	
	boolean isColumnInQuery(ISqlColumn column)
	{
		// Membership uses the list's contains, so it depends on the column objects' equals.
		return usedColumns.contains(column);
	}
}
