/*
 * Specializes the executor pool for SQL executors. Each new executor gets its privileges (once a
 * user-interaction executor exists) and the names of the containers the user selected. After
 * logon, the user-interaction executor's auto-commit is set to match the connector's state. Every
 * execute and fetch overload reads the connector's auto-commit state on each call: when it is
 * enabled the call goes to the pool's general path, otherwise to the superclass's matching
 * ...InUIE method. Executors are cast to SqlExecutor for execution, callable and prepared
 * statements, so this pool expects only SqlExecutor instances.
 */
package com.raldaro.toad.execution.executor;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public abstract class AbstractSqlExecutorPool extends ExecutorPool {

	public AbstractSqlExecutorPool(IConnector connector) {
		super(connector);
	}

	@Override
	protected IExecutor createExecutor() throws ExecutionException, NoDriverFoundException {
		IExecutor executor =  super.createExecutor();

		// While userInteractionExecutor is still null, setPrivileges is skipped for the executor
		// being created.
		if (this.userInteractionExecutor != null)
			this.setPrivileges(executor);
		
		// set active container selected by the user if any
		List<IDboContainer> activeContainers = ActiveContainerService.getInstance()
				.getActiveContainersSelectedByUser(getConnector());
		
		// An empty selection leaves the executor's container as it is; otherwise only the
		// container names are passed on, in the order the service returns them.
		if (!activeContainers.isEmpty()) {
			setActiveContainersSelectedByUsersInExecutor(
					activeContainers.stream().map(INameable::getName).collect(Collectors.toList()),
					executor);
		}
		
		return executor;
	}
	
	/**
	 *  sets correct privileges after a logon
	 *  to be implemented in derivative
	 */
	protected void setPrivileges(IExecutor executor) {
	}
	
	/**
	 * The superclass logon work runs first, so the user-interaction executor and connector can be
	 * used by the time auto-commit is synchronized.
	 */
	@Override
	protected void afterLogon() {
		super.afterLogon();
		
		if (this.userInteractionExecutor != null && this.connector != null ) {
			// A failure to set auto-commit is only logged, so logon still completes and the
			// executor keeps whatever auto-commit mode it had.
			try {
				this.userInteractionExecutor.setAutoCommit( this.connector.getAutoCommitState().isEnabled() );
			} catch (ExecutionException ee) {
				// if auto commit is not working, well, we cannot do much more..
				Logger.getLogger(getClass()).error(ee);
			}
		}
		
		// The returned charset is not used here; the call is kept for its effect on the connector
		// after logon.
		this.getConnector().getDatabaseCharset();
	}

	/**
	 * The result-set type comes from the executor itself (forward-only in AbstractExecutor unless
	 * overridden), always with read-only concurrency.
	 */
	@Override
	protected void execute(final IExecutor executor, final IExecutable command) throws CommandExecutionException {

		((SqlExecutor)executor).execute(command, ((SqlExecutor)executor).getDefaultResultSetType(), ResultSet.CONCUR_READ_ONLY);
	}

	public void executeCallableStatement(final Executable command, ExecutorOperationPriority priority) throws SQLException, ExecutionException {
		// When the pool is not logged on, the command is silently not run and no exception is
		// raised.
		if (!isLoggedOn) {
			return;
		}
		SqlExecutor executor = (SqlExecutor) borrowUserInteractionExecutor(priority);

		try {
			executor.executeCallableStatement(command);
		}
		finally {
			returnUserInteractionExecutor();
		}
	}
	
	/**
	 * An inactive pool and a null from prepareCall both give Optional.empty(), so callers cannot
	 * tell the two apart; the user-interaction executor is used directly, without borrowing it.
	 */
	public Optional<CallableStatement> prepareCall(String string) throws ExecutionException {		
		if (isActive()) {
			return Optional.ofNullable(((SqlExecutor)userInteractionExecutor).prepareCall(string));
		}		

		return Optional.empty();
	}
	
	public Optional<PreparedStatement> prepareStatement(String string) throws ExecutionException {		
		if (isActive()) {
			return Optional.ofNullable(((SqlExecutor)userInteractionExecutor).prepareStatement(string));
		}		

		return Optional.empty();
	}

	/**
	 * The whole result is fetched first, then the command and dataset are closed, so the caller
	 * gets a closed dataset holding only what fetch loaded.
	 */
	@Override
	protected IDataset fetchDataset(final IExecutable cmd, final IExecutor executor, final IExecutionResult executionResult) throws Throwable{
		SqlDataset dataset = (SqlDataset) executor.newDataset(executionResult);
		dataset.fetch(false, null);
		cmd.close();
		dataset.close();
		
		return dataset;
	}

	@Override
	public Map<IExecutable, MetadataDataset> fetchMetadata(List<IExecutable> commands, ILogSource logSource, ExecutorOperationPriority priority) {
		// No progress is reported; if the fetch is interrupted, the caller gets an empty map
		// instead of partial results.
		try {
			return fetchMetadata(commands, logSource, priority, ProgressWatcher.NULL_PROGRESS_WATCHER);
		} catch (InterruptedException e) {
			return Collections.emptyMap();
		}
	}

	@Override
	public IExecutionResult execute(IExecutable cmd, ExecutorOperationPriority priority) {
		if (isAutocommitEnabled()) {
			return super.execute(cmd, priority);
		} else {
			return super.executeInUIE(cmd, priority);		
		}
	}
	
	@Override
	public IExecutionResult execute(IExecutable command, ILogSource logSource, ExecutorOperationPriority priority) {
		if (isAutocommitEnabled()) {
			return super.execute(command, logSource, priority);
		} else {
			return super.executeInUIE(command, logSource, priority);
		}
	}
	
	@Override
	public void execute(List<IExecutable> commands, ExecutorOperationPriority priority) {		
		if (isAutocommitEnabled()) {
			super.execute(commands, priority);
		} else {
			super.executeInUIE(commands, priority);
		}
	}
	
	@Override
	public void execute(List<IExecutable> commands, ILogSource logSource, ExecutorOperationPriority priority) {
		if (isAutocommitEnabled()) {
			super.execute(commands, logSource, priority);
		} else {
			super.executeInUIE(commands, logSource, priority);
		}
	}
	
	@Override
	public IDataset fetch(IExecutable cmd, ExecutorOperationPriority priority) {
		if (isAutocommitEnabled()) {
			return super.fetch(cmd, priority);
		} else {
			return super.fetchInUIE(cmd, priority);
		}
	}

	@Override
	public MetadataDataset fetchMetadata(IExecutable cmd, ProgressWatcher progressWatcher) throws InterruptedException {
		if (isAutocommitEnabled()) {
			return super.fetchMetadata(cmd, progressWatcher);
		} else {
			return super.fetchMetadataInUIE(cmd, progressWatcher);			
		}
	}
	
	@Override
	public Map<IExecutable, MetadataDataset> fetchMetadata(List<IExecutable> commands, ILogSource logSource, ExecutorOperationPriority priority, ProgressWatcher progressWatcher)
			throws InterruptedException {
		if (isAutocommitEnabled()) {
			return super.fetchMetadata(commands, logSource, priority, progressWatcher);
		} else {
			return super.fetchMetadataInUIE(commands, logSource, priority, progressWatcher);
		}
	}

	@Override
	public MetadataDataset fetchMetadata(IExecutable cmd, ExecutorOperationPriority priority,
			ProgressWatcher progressWatcher) throws InterruptedException {
		if (isAutocommitEnabled()) {
			return super.fetchMetadata(cmd, priority, progressWatcher);
		} else {
			return super.fetchMetadataInUIE(cmd, priority, progressWatcher);
		}
	}
	
	@Override
	public ResultSet fetchResultSet(IExecutable cmd, ExecutorOperationPriority priority) {
		if (isAutocommitEnabled()) {
			return super.fetchResultSet(cmd, priority);
		} else {
			return	super.fetchResultSetInUIE(cmd, priority);
		}
	}
	
	/**
	 * The state is read fresh on each call, so switching auto-commit changes where the next
	 * execute or fetch is routed without rebuilding the pool.
	 */
	private boolean isAutocommitEnabled() {
		return getConnector().getAutoCommitState().isEnabled();
	}

}
