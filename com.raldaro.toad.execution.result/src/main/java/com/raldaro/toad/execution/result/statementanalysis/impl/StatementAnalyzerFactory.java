/*
 * Assembles the statement-analysis pipeline from one StatementAnalysisDTO. It builds a type
 * resolver, a select item list provider and a missing-row-identification DTO factory, hands them
 * to a new StatementAnalyzerJob, and wraps that job in a StatementAnalyzer facade. Every part
 * reads the same input. Each call builds a fresh job, so separate analyzers share no listener or
 * scheduling state.
 */
package com.raldaro.toad.execution.result.statementanalysis.impl;

import com.raldaro.toad.execution.result.statementanalysis.EmptyAnalyzerListener;
import com.raldaro.toad.execution.result.statementanalysis.api.ISelectStatementNewColumnKeyPosition;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzer;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerFactory;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementFormatter;
import com.raldaro.toad.execution.result.statementanalysis.api.StatementAnalysisDTO;
import com.raldaro.toad.execution.result.statementanalysis.select.QuerySourceNameProvider;
import com.raldaro.toad.execution.result.statementanalysis.select.SelectItemListProvider;
import com.raldaro.toad.execution.result.statementanalysis.select.types.SelectQueryTypeAnalyzerFactory;

public class StatementAnalyzerFactory implements IStatementAnalyzerFactory
	{

	public StatementAnalyzerFactory()
		{}

	/**
	 * Creates {@link IStatementAnalyzer} from the given {@link StatementAnalysisDTO}.
	 */
	@Override
	public IStatementAnalyzer createStatementAnalyzer(StatementAnalysisDTO input)
		{
			// The resolver and its select query type analyzer factory both receive the same input.
			StatementTypeResolver typeResolver = new StatementTypeResolver(input, new SelectQueryTypeAnalyzerFactory(input));
			SelectItemListProvider itemListProvider = new SelectItemListProvider(input, new QuerySourceNameProvider(input));
			// A new EmptyAnalyzerListener becomes the job's default listener, which unsetListener
			// restores after a caller's listener is removed.
			StatementAnalyzerJob statementAnalyzerJob = new StatementAnalyzerJob(input.getStatement(), itemListProvider, typeResolver, new RowIdentificationAnalyzerFactory(),
					createMissingRowIdentificationDTOFactory(input), new EmptyAnalyzerListener(), input.getRowIdentificationProvider(), input.getPlatformId());

			return new StatementAnalyzer(statementAnalyzerJob);
		}

	private MissingRowIdentificationDTOFactory createMissingRowIdentificationDTOFactory(StatementAnalysisDTO input)
		{
			// The formatter and the new column key position helper each get the same QP5 factory
			// from the input.
			IStatementFormatter statementFormatter = new StatementFormatter(input.getQP5Factory());
			ISelectStatementNewColumnKeyPosition selectStatementNewColumnKeyPosition = new SelectStatementNewColumnKeyPosition(input.getQP5Factory());
			return new MissingRowIdentificationDTOFactory(statementFormatter, selectStatementNewColumnKeyPosition);
		}

	}
