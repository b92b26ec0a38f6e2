/*
 * Decides, for a result backed by one table, whether its rows can be uniquely identified, in three
 * tiers. First, the earliest identificator that already exists makes the result editable. Failing
 * that, identificators that could exist are reported as recommendations through
 * missingRowIdentification. Failing that, the statement is reported non-editable with the table
 * name. Each tier notifies the listener and returns OK, and only an early cancel returns CANCEL.
 * The identificators come from the platform-specific factory passed in at construction.
 */
package com.raldaro.toad.execution.result.statementanalysis.impl;

import com.raldaro.toad.core.IRowIdentificationProvider;
import com.raldaro.toad.execution.result.statementanalysis.SqlTableDetailsProvider;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerListener;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.execution.result.statementanalysis.rowidentificator.IQueryRowIdentificator;
import com.raldaro.toad.execution.result.statementanalysis.rowidentificator.RowIdentificatorsFactory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * <p>
 * Analyzes RowIdentification from the given table, view, synonym<br>
 * A RowIdentification is a set of columns that uniquely identifies a row of a
 * ResultSet.
 * </p>
 */
class RowIdentificationAnalyzer
	{

	final SqlTableDetailsProvider provider;
	final IStatementAnalyzerResult statementAnalyzerResult;
	final IRowIdentificationProvider rowIdentificationProvider;
	private final MissingRowIdentificationDTOFactory missingRowIdentificationDTOFactory;
	private final String statement;
	private final RowIdentificatorsFactory rowIdentificatorsFactory;

	RowIdentificationAnalyzer(IStatementAnalyzerResult statementAnalyzerResult, SqlTableDetailsProvider provider,
			IRowIdentificationProvider rowIdentificationProvider, MissingRowIdentificationDTOFactory missingRowIdentificationDTOFactory, String statement,
			RowIdentificatorsFactory rowIdentificatorsFactory)
		{
			super();
			this.statementAnalyzerResult = statementAnalyzerResult;
			this.provider = provider;
			this.rowIdentificationProvider = rowIdentificationProvider;
			this.missingRowIdentificationDTOFactory = missingRowIdentificationDTOFactory;
			this.statement = statement;
			this.rowIdentificatorsFactory = rowIdentificatorsFactory;
		}

	/**
	 * Try to make the statement editable using the row identificators created
	 * for the table
	 */
	IStatus analyzeRowId(IProgressMonitor monitor, IStatementAnalyzerListener listener)
		{
			// No listener call is made on cancel here. The non-OK status sends
			// StatementAnalyzerJob to its own cancel check, which calls analysisCanceled.
			if(monitor.isCanceled()){
				return Status.CANCEL_STATUS;
			}

			// first try to identify rows with an existing row identification

			List<IQueryRowIdentificator> rowIdentificators = rowIdentificatorsFactory.createRowIdentificators(provider,
					statementAnalyzerResult.getResultSetColumns(), statementAnalyzerResult.getTableMappedResultSetColumns(), rowIdentificationProvider,
					provider.getColumns());

			// The first identificator whose exists() is true wins, so the order of the factory's
			// list decides which identification is used.
			for(IQueryRowIdentificator rowIdentificator : rowIdentificators)
				{
					if(rowIdentificator.exists())
						{
							// The editable result is built from this identificator's row
							// identification columns only, not from its full column set.
							IStatementAnalyzerResult editableAnalyzerResult = statementAnalyzerResult.makeEditable(rowIdentificator.getRowIdentificationColumns());
							listener.statementEditable(editableAnalyzerResult);
							return Status.OK_STATUS;
						}
				}

			// LinkedHashMap keeps the recommendations in identificator order. A repeated label
			// replaces the earlier value but keeps its original position.
			Map<String, List<IResultSetColumn>> recommendedRowIdentifications = new LinkedHashMap<>();
			for(IQueryRowIdentificator rowIdentificator : rowIdentificators)
				{
					if(rowIdentificator.existsPossible())
						{
							recommendedRowIdentifications.put(rowIdentificator.getLabel(), rowIdentificator.getAllRowIdentificationColumns());
						}
				}

			if(!recommendedRowIdentifications.isEmpty())
				{
					listener.missingRowIdentification(missingRowIdentificationDTOFactory.create(statement, statementAnalyzerResult, recommendedRowIdentifications));
					return Status.OK_STATUS;
				}

			// For a table named EMP, the message ends with "modified table (EMP).".
			String message = NLS.bind("The result query columns do not identify rows in the modified table ({0}).", provider.getName()); //$NON-NLS-1$
			listener.statementNonEditable(message);
			// OK is returned even though the statement is not editable, so the job returns at once
			// and does not also send the query type's info message.
			return Status.OK_STATUS;
		}
	}
