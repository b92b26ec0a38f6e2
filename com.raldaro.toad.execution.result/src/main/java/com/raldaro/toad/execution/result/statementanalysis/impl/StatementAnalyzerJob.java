/*
 * Runs statement analysis as an Eclipse job and reports the outcome to the current listener after
 * announcing analysisInProgress. It resolves the query type. When editing is supported, it builds
 * the result, treats its source as an ISqlTable and delegates to RowIdentificationAnalyzer.
 * Otherwise, or when that analyzer returns a non-OK status without a cancel, it reports the type's
 * info message as non-editable. Type-matching and source-lookup exceptions become non-editable
 * messages; any other exception becomes analysisError plus an ERROR status.
 */
package com.raldaro.toad.execution.result.statementanalysis.impl;

import com.raldaro.toad.core.IRowIdentificationProvider;
import com.raldaro.toad.execution.result.statementanalysis.SqlTableDetailsProvider;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerListener;
import com.raldaro.toad.execution.result.statementanalysis.api.IStatementAnalyzerResult;
import com.raldaro.toad.execution.result.statementanalysis.select.QuerySourceNotFoundException;
import com.raldaro.toad.execution.result.statementanalysis.select.QueryTypeMatchingException;
import com.raldaro.toad.execution.result.statementanalysis.select.SelectItemListProvider;
import com.raldaro.toad.execution.result.statementanalysis.select.types.ISelectQueryType;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.util.exception.ExceptionUtil;
import com.raldaro.toad.util.logging.Logger;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Asynchronously analyzes statement, creates editable result
 */
public class StatementAnalyzerJob extends Job
	{
	private final static Logger LOGGER = Logger.getLogger(StatementAnalyzerJob.class);
	private final String statement;
	private final SelectItemListProvider provider;
	private final StatementTypeResolver statementTypeResolver;
	private final RowIdentificationAnalyzerFactory rowIdentificationAnalyzerFactory;
	private final MissingRowIdentificationDTOFactory missingRowIdentificationDTOFactory;
	private final IStatementAnalyzerListener defaultListener;
	/**
	 * Replaced by setListener and unsetListener. run reads the field at each callback rather than
	 * once, so a listener swapped mid-run receives the remaining callbacks.
	 */
	private IStatementAnalyzerListener listener;
	private final IRowIdentificationProvider rowIdentificationProvider;
	private final String platformId;

	/**
	 * Initialize job for statement analysing.
	 * 
	 * @param statement
	 *            analysing statement
	 * @param selectItemListProvider
	 *            provider use to get select item list and query source
	 * @param statementTypeResolver
	 *            get query type and info message
	 * @param constraintAnalyzerFactory
	 *            creates RowIdentificationAnalyzer
	 * @param defaultListener
	 *            default listener to be notified when analysing is finished
	 */
	public StatementAnalyzerJob(String statement, SelectItemListProvider selectItemListProvider, StatementTypeResolver statementTypeResolver,
			RowIdentificationAnalyzerFactory constraintAnalyzerFactory, MissingRowIdentificationDTOFactory missingRowIdentificationDTOFactory,
			IStatementAnalyzerListener defaultListener, IRowIdentificationProvider rowIdentificationProvider, String platformId)
		{
			super("Analyzing statement... "); //$NON-NLS-1$
			this.statement = statement;
			this.provider = selectItemListProvider;
			this.statementTypeResolver = statementTypeResolver;
			this.rowIdentificationAnalyzerFactory = constraintAnalyzerFactory;
			this.missingRowIdentificationDTOFactory = missingRowIdentificationDTOFactory;
			this.rowIdentificationProvider = rowIdentificationProvider;
			this.defaultListener = defaultListener;
			this.platformId = platformId;
			// Routing through setListener makes a null default listener fail its assertion at
			// construction.
			setListener(defaultListener);
		}

	/**
	 *  Analyzes {@link IStatementAnalyzerListener#statementEditable(IStatementAnalyzerResult)}
	 */
	@Override
	protected IStatus run(IProgressMonitor monitor)
		{

			// Sent before any analysis, so the listener hears of progress even when type
			// resolution then throws.
			listener.analysisInProgress();
			try
				{
					ISelectQueryType type = statementTypeResolver.getStatementType();

					if(type.isEditingSupported())
						{
							IStatementAnalyzerResult result = provider.createResult();

							// Cancellation is first checked here, after the result is built and
							// before the row analysis; type resolution runs unchecked.
							if(checkCanceled(monitor))
								{
									return Status.CANCEL_STATUS;
								}
							// A source that is not an ISqlTable throws ClassCastException here.
							// The generic catch below then reports it as analysisError.
							ISqlTable table = (ISqlTable) result.getSource();
							RowIdentificationAnalyzer rowIdAnalyzer = rowIdentificationAnalyzerFactory.createRowIdAnalyzer(result, new SqlTableDetailsProvider(table), rowIdentificationProvider,
									missingRowIdentificationDTOFactory, statement, platformId);
							IStatus status = rowIdAnalyzer.analyzeRowId(monitor, listener);
							// Only OK returns directly. A CANCEL from the analyzer falls through
							// to the cancel check below, which notifies analysisCanceled.
							if (status.isOK()) {
								return status;
							}
							
						}
					if(checkCanceled(monitor))
						{	
							return Status.CANCEL_STATUS;
						}
					// Reached for query types without editing support, or when row analysis
					// returned non-OK while the monitor is not canceled.
					listener.statementNonEditable(type.getInfoMessage());
					return Status.OK_STATUS;
				}
			catch(QueryTypeMatchingException | QuerySourceNotFoundException e)
				{
					LOGGER.debug("AnalysisException", e); //$NON-NLS-1$
					// The innermost cause's message is shown. For example, a
					// QueryTypeMatchingException wrapping another exception reports the wrapped
					// exception's text.
					Throwable rootCase = ExceptionUtil.getRootCause(e);
					listener.statementNonEditable(rootCase.getMessage());
					return Status.OK_STATUS;
				}
			catch(Exception e)
				{
					listener.analysisError(e);
					// The status carries this plugin's id and the exception message. The listener
					// has already been told through analysisError.
					return new Status(Status.ERROR, "com.raldaro.toad.execution.result", e.getMessage()); //$NON-NLS-1$
				}
		}

	private boolean checkCanceled(IProgressMonitor monitor)
		{
			if(monitor.isCanceled())
				{
					listener.analysisCanceled();
					return true;
				}
			return false;
		}

	/**
	 * Sets new listener.
	 * 
	 * @param listener
	 *            an new StatementAnalyzerListener that will be notified about job execution results
	 */
	public void setListener(IStatementAnalyzerListener listener)
		{
			Assert.isNotNull(listener);
			this.listener = listener;

		}

	/**
	 * Unsets {@code listener} and set default one {@link #defaultListener} instead.
	 * 
	 * @param listener
	 *            a listener that should be unset
	 */
	public void unsetListener(IStatementAnalyzerListener listener)
		{
			// Only the listener currently set can be removed. Passing any other listener leaves
			// the field unchanged. this.listener cannot be null here because setListener asserts
			// it.
			if(this.listener.equals(listener))
				{
					this.listener = defaultListener;
				}
		}

	}
