/*
 * Creates one RowIdentificationAnalyzer per analysis run. It looks up the row identificators
 * factory for the given platform id and passes every other argument through unchanged.
 */
package com.raldaro.toad.execution.result.statementanalysis.impl;

import com.raldaro.toad.core.IRowIdentificationProvider;
import com.raldaro.toad.execution.result.statementanalysis.SqlTableDetailsProvider;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.execution.result.statementanalysis.rowidentificator.RowIdentificatorsFactory;
import com.raldaro.toad.execution.result.statementanalysis.rowidentificator.RowIdentificatorsFactoryProvider;

public class RowIdentificationAnalyzerFactory
	{

	public RowIdentificationAnalyzerFactory()
		{}

	public RowIdentificationAnalyzer createRowIdAnalyzer(IStatementAnalyzerResult statementAnalyzerResult, SqlTableDetailsProvider provider,
			IRowIdentificationProvider rowIdentificationProvider, MissingRowIdentificationDTOFactory missingRowIdentificationDTOFactory, String statement,
			String platformId)
		{
			// The factory is chosen on each call from the provider returned by getInstance, so the
			// analyzer's identificators match the platform of the statement being analysed.
			RowIdentificatorsFactory rowIdentificatorsFactory = RowIdentificatorsFactoryProvider.getInstance().createFactory(platformId);
			return new RowIdentificationAnalyzer(statementAnalyzerResult, provider, rowIdentificationProvider, missingRowIdentificationDTOFactory, statement, rowIdentificatorsFactory);
		}

	}
