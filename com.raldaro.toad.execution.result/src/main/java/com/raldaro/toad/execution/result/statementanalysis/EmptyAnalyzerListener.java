/*
 * Ignores every analysis callback. It serves as the job's default listener, so the analysis can
 * notify a listener without null checks even before a caller sets its own.
 */
package com.raldaro.toad.execution.result.statementanalysis;

import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerListener;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.execution.result.statementanalysis.api.MissingRowIdentificationDTO;

public class EmptyAnalyzerListener implements IStatementAnalyzerListener
	{
		
	@Override public void statementEditable(IStatementAnalyzerResult statementAnalyzerResult)
		{}

	@Override public void missingRowIdentification(MissingRowIdentificationDTO missingRowIdentificationDTO)
		{}

	@Override public void statementNonEditable(String message)
		{}

	@Override public void analysisInProgress()
		{}

	/**
	 * The exception is dropped here, but the job still returns an ERROR status carrying the
	 * exception message.
	 */
	@Override public void analysisError(Throwable e)
		{}

	@Override public void analysisCanceled()
		{}

	}
