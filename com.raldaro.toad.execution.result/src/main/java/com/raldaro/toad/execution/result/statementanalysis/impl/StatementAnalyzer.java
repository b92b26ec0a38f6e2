package com.raldaro.toad.execution.result.statementanalysis.impl;

import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzer;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerListener;

/**
 * Facade for statement analysis
 */
class StatementAnalyzer implements IStatementAnalyzer
	{

	/**
	 * All calls are delegated to this single job, so analyze after cancel reschedules the same
	 * job.
	 */
	private final StatementAnalyzerJob job;

	StatementAnalyzer(StatementAnalyzerJob job)
		{
			this.job = job;
		}

	/**
	 * Assign a new listener.
	 * 
	 * @param listener
	 *            new listener to be assigned to this statement analyzer.
	 */
	@Override
	public void setListener(IStatementAnalyzerListener listener)
		{
			job.setListener(listener);
		}

	/**
	 * Unsets a statement analyzer listener.
	 * 
	 * @param listener
	 *            the listener to unset. There is nothing happens if the listener was not set earlier.
	 */
	@Override
	public void unsetListener(IStatementAnalyzerListener listener)
		{
			job.unsetListener(listener);
		}

	/**
	 * Schedules the job to start analyzing the statement using {@link IStatementAnalyzerListener listener} to get notified by results.
	 */
	@Override
	public void analyze()
		{
			job.schedule();
		}

	/**
	 * Cancels analyzing of current statement.
	 */
	@Override
	public void cancel()
		{
			job.cancel();
		}

	}
