/*
 * Pools database executors for one connector and routes commands to them. A caller asks for a
 * pooled executor through borrowExecutor, which queues a WaitingThread request. A background
 * borrow thread serves requests in order of priority, then arrival time, and takes the executor
 * from InternalExecutorPool, creating one while under the preference limit; it hands the executor
 * over through the request's one-slot queue. Finished executors go onto returnedExecutors, and a
 * background return thread makes them available again. When no pooled executor can be had, work
 * falls back to the single user interaction executor, whose use is serialized by a reentrant lock;
 * logon must run first, and suspend stops both threads, suspends executors and answers pending
 * requests.
 */
package com.raldaro.toad.execution.executor;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IExecutionResult;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.event.LogSqlCommandHistoryEvent;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.execution.CommandExecutionException;
import com.raldaro.toad.execution.ExecutionException;
import com.raldaro.toad.execution.ICommandExecutionListener;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.execution.NoDriverFoundException;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.dataset.MetadataDataset;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.log.WorkLogService;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.progress.ProgressWatcher;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Pool of executors of one connector. Commands are run either on a pooled
 * executor, handed out by background threads in order of priority, or on the
 * single user interaction executor guarded by a lock.
 */
public abstract class ExecutorPool implements IExecutorPool {
    /**
     * Marker executor whose methods do nothing. Callers compare against it by identity to learn
     * that no pooled executor was obtained, and then run the work on the user interaction executor
     * instead.
     */
    private final IExecutor INVALID_EXECUTOR = new IExecutor() {

	@Override
	public void suspend() {
	}

	@Override
	public Savepoint setSavepoint(String spName) throws ExecutionException {
	    return null;
	}

	@Override
	public void setCatalog(String containerName) throws ExecutionException {
	}

	@Override
	public void setAutoCommit(boolean autoCommit) throws ExecutionException {
	}

	@Override
	public void rollback(Savepoint savepoint) throws ExecutionException {
	}

	@Override
	public void removeListener(ICommandExecutionListener l) {
	}

	@Override
	public void reconnect() throws ExecutionException {
	}

	@Override
	public IDataset newDataset(IExecutionResult result) throws SQLException {
	    return null;
	}

	@Override
	public void logon(IConnector connector) throws ExecutionException {
	}

	@Override
	public void logoff() {
	}

	@Override
	public boolean isLoggedOn() {
	    return false;
	}

	@Override
	public Version getVersion() {
	    return null;
	}

	@Override
	public String getDefaultContainer() {
	    return null;
	}

	@Override
	public IConnector getConnector() {
	    return null;
	}

	@Override
	public boolean getAutoCommit() throws ExecutionException {
	    return false;
	}

	@Override
	public <T> T getAdapter(Class<T> adapter) {
	    return null;
	}

	@Override
	public IExecutionResult execute(IExecutable cmd) throws CommandExecutionException {
	    return null;
	}

	@Override
	public void commit() throws ExecutionException {
	}

	@Override
	public void addListener(ICommandExecutionListener l) {
	}
    };

	/**
	 * Idle pooled executors waiting to be handed out. The queue capacity is the connection limit
	 * plus five.
	 */
	private class InternalExecutorPool {
		private final BlockingQueue<IExecutor> availableExecutors;
		public InternalExecutorPool() {
			this.availableExecutors = new LinkedBlockingDeque<>(MAX_ACTIVE_EXECUTORS + 5);
		}

		/**
		 * Takes an idle executor without waiting. If none is idle and fewer than the limit are
		 * active, it creates and queues a new one, then waits up to two minutes for any idle
		 * executor. Example with a limit of 4, 4 active and all borrowed: nothing is created, and
		 * if nothing is returned within two minutes ExecutorUnavailableException is thrown, which
		 * the borrow thread turns into INVALID_EXECUTOR. In the shown code only the borrow thread
		 * calls this, so borrows are served one at a time.
		 */
		public IExecutor borrowObject() throws Exception {
			IExecutor executor = availableExecutors.poll();
			if (executor == null) {
				if (activeExecutors.size() < MAX_ACTIVE_EXECUTORS) {
					IExecutor newExecutor = makeObject();
					availableExecutors.put(newExecutor);
				}
				// The executor polled here may be one returned meanwhile rather than the one just
				// created; either is usable.
				executor = availableExecutors.poll(2, TimeUnit.MINUTES);
				if (executor == null) {
					throw new ExecutorUnavailableException("Timeout reached while waiting for executor.");
				}
			}

			// Counted as borrowed until returnObject removes it; the counts feed the status log.
			borrowedExecutors.add(executor);
			return executor;
		}

		/**
		 * Creates the default executor of the pool.
		 *
		 * @throws ExecutionException
		 * @throws NoDriverFoundException
		 */
		public void addDefaultExecutor(boolean test) throws ExecutionException, NoDriverFoundException {
			// The default executor becomes the user interaction executor and is never put into the
			// idle queue, so pooled borrowers never receive it. It is still registered in
			// activeExecutors by createExecutor, so it counts toward the limit.
			createDefaultExecutor();
		}

		public void clear() {
			// Only drops references; the executors themselves are suspended by cleanAndClosePool.
			availableExecutors.clear();
			borrowedExecutors.clear();
		}

		public void returnObject(IExecutor obj) {
			try {
				// An executor suspended while it was borrowed is not handed out again.
				if (activeExecutors.contains(obj)) {
					availableExecutors.put(obj);
				}
			} catch (Exception e) {
				Logger.getLogger(getClass()).error(e);
			} finally {
				// Done in finally so the borrowed count drops even when putting back fails.
				borrowedExecutors.remove(obj);
			}
		}

		private IExecutor makeObject() throws Exception {
			IExecutor executor = null;
			// createExecutor logs the executor on and registers it among the active executors.
			executor  = createExecutor();
			return executor;
		}
	}

    /**
     * One pending request for a pooled executor. The requester blocks on the single-slot queue
     * until the borrow thread or cleanAndClosePool fills it.
     */
    private static class WaitingThread {
	final ExecutorOperationPriority priority;
	/**
	 * Request time in milliseconds; it orders requests of equal priority.
	 */
	final long time;
	final BlockingQueue<IExecutor> availableExecutor = new LinkedBlockingQueue<>(1);

	WaitingThread(ExecutorOperationPriority priority, long time) {
	    this.priority = priority;
	    this.time = time;
	}

	@Override
	public String toString() {
	    return priority.name() + ": " + time;
	}
    }

	private final static Logger LOG = Logger.getLogger(ExecutorPool.class);
    /**
     * Read once from preferences when the pool is built. A value of 1 means only the user
     * interaction executor exists, and borrowExecutor then never queues a request.
     */
    private final int MAX_ACTIVE_EXECUTORS = EdgePreferences.getInstance().getMaxConnectionLimit();

    /**
     * Serves queued requests one at a time. Any failure to obtain an executor is answered with
     * INVALID_EXECUTOR so the waiting requester never blocks forever.
     */
    private Thread serviceBorrowThread = new Thread("Executor borrow Thread") {
	@Override
	public void run() {
	    while (!isInterrupted()) {
		try {
		    final WaitingThread waitingThread = waitingThreads.take();
		    try {
		    	IExecutor executor = executors.borrowObject();
				waitingThread.availableExecutor.put(executor);
		    } catch (final Exception e) {
				waitingThread.availableExecutor.put(INVALID_EXECUTOR);
				Logger.getLogger(getClass()).error(e);
			}
		} catch (final InterruptedException e) {
		    // take() clears the interrupt status when it throws, so the flag is restored before
		    // leaving the loop.
		    Thread.currentThread().interrupt();
		    break;
		}
	    }
	}
    };

    /**
     * Moves returned executors into the idle queue so that returning never blocks the caller.
     * Errors other than interruption are logged and the loop continues.
     */
    private Thread serviceReturnThread = new Thread("Executor return Thread") {
		@Override
		public void run() {
			while (!isInterrupted()) {
			try {
				IExecutor returnedExecutor = returnedExecutors.take();
				executors.returnObject(returnedExecutor);
				logPoolStatus("Executor returned", returnedExecutor);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				 break;
			} catch (Exception e) {
					Logger.getLogger(getClass()).error(e);
			}
			}
		}
	};

	/**
	 * Active executors keeps list of executors created by this pool.
	 */
    protected final Set<IExecutor> activeExecutors = new ConcurrentSkipListSet<>((e1, e2) -> e1.hashCode() - e2.hashCode());

	/**
	 * Currently borrowed executors. Even if one single execution is being done
	 * on the executor it's treated as 'borrowed'.
	 */
    protected final Set<IExecutor> borrowedExecutors = new ConcurrentSkipListSet<>((e1, e2) -> e1.hashCode() - e2.hashCode());

    /**
     * Pool connector
     */
    protected IConnector connector;

	/**
     * Default executor is general purpose executor. Normally use to catch
     * interaction with user without need to open more executors.
     */
    protected IExecutor userInteractionExecutor;

    /**
     * Set to null when the pool is closed; suspendExecutor reads it into a local and checks for
     * null.
     */
    protected InternalExecutorPool executors;

    /**
     * Set true only after logon has created the default executor, and false by suspend. Most
     * public methods return early or return an empty result while it is false.
     */
    protected boolean isLoggedOn = false;
    /**
     * Unbounded hand-off queue read by the return thread.
     */
    private final BlockingQueue<IExecutor> returnedExecutors = new LinkedBlockingQueue<>();
    /**
     * A lower priority ordinal is served first; within equal priority, the earlier request is
     * served first. Example: two equal-priority requests at times 1000 and 1005 compare as -5, so
     * the one at 1000 goes first.
     */
    Comparator<WaitingThread> waitingQueueComparator = (t1, t2) -> {
		final int res = t1.priority.ordinal() - t2.priority.ordinal();
		if (res == 0) {
			return (int) (t1.time - t2.time);
		}
		return res;
    };

    /**
     * 1000 is only the initial capacity; a PriorityBlockingQueue grows as needed.
     */
    private final PriorityBlockingQueue<WaitingThread> waitingThreads = new PriorityBlockingQueue<>(1000, waitingQueueComparator);

    /**
     * Creates and initializes {@link ExecutorPool}
     *
     * @param connector
     *            connector that use this pool
     */
    public ExecutorPool(IConnector connector) {
	// The pool is built before the service threads start, because the borrow and return loops use
	// it.
	executors = new InternalExecutorPool();
	this.connector = connector;
	serviceReturnThread.start();
	serviceBorrowThread.start();
    }

    /**
     * Get next Executor from pool, waiting in order of priority. Returns the
     * invalid executor if only one connection is allowed or no executor could
     * be obtained.
     */
    private IExecutor borrowExecutor(ExecutorOperationPriority priority) {
	if (MAX_ACTIVE_EXECUTORS == 1) {
	    return INVALID_EXECUTOR;
	}
	final WaitingThread waitingThread = new WaitingThread(priority, System.currentTimeMillis());
	try {
	    waitingThreads.put(waitingThread);
	   
	    // Blocks until the borrow thread answers, or until cleanAndClosePool answers with
	    // INVALID_EXECUTOR during suspend.
	    final IExecutor executor = waitingThread.availableExecutor.take();

	    if (executor == INVALID_EXECUTOR) {
		return INVALID_EXECUTOR;
	    }
	    logPoolStatus("Executor borrowed", executor);

	    return executor;
	} catch (final InterruptedException e) {
	    // An executor may already sit in the slot when the wait is interrupted. Polling it hands
	    // it back to the pool; returnExecutor ignores a null.
	    returnExecutor(waitingThread.availableExecutor.poll());
	    Thread.currentThread().interrupt();
	    return INVALID_EXECUTOR;
	}
    }

    /**
     * Reentrant, so a thread that already holds the user interaction executor can borrow it again.
     * Each borrow needs its own matching return.
     */
    private final ReentrantLock UIElock = new ReentrantLock();

    /**
     * Borrow UserInteractionExecutor.
     * <p>
     * <u>The correct procedure to use in normal condition is:</u>
     *
     * <pre>
     * Executor user = ExecutorPool.borrowUserInteractionExecutor();
     * try {
     * 	// Your code
     * } finally {
     * 	ExecutorPool.returnUserInteractionExecutor();
     * }
     * </pre>
     *
     * @see #returnUserInteractionExecutor()
     */
    protected IExecutor borrowUserInteractionExecutor(ExecutorOperationPriority priority) {
	// Blocks until no other thread holds the executor. The priority argument does not change the
	// order in which waiting threads get the lock.
	UIElock.lock();
	logPoolStatus("UIExecutor borrowed", userInteractionExecutor);
	return userInteractionExecutor;
    }

    private void createDefaultExecutor() throws ExecutionException, NoDriverFoundException {
	userInteractionExecutor = createExecutor();
	// The connector's version is taken from the default executor.
	connector.setVersion(userInteractionExecutor.getVersion());
    }

    /**
     * Creates specified driver of Executor to be used as additional executor in
     * pool.
     *
     * @throws ExecutionException
     * @throws NoDriverFoundException
     */
    protected IExecutor createExecutor() throws ExecutionException, NoDriverFoundException {
	// If logon fails, the executor is suspended and the exception rethrown, so a failed executor
	// is never registered or counted toward the limit.
	IExecutor executor = connector.getDatabaseAdapter().createExecutor();
	try {
	    executor.logon(connector);
	} catch (ExecutionException e) {
	    executor.suspend();
	    throw e;
	}
	activeExecutors.add(executor);
	logPoolStatus("Executor created", executor);
	return executor;
    }

    /**
     * Creates new logged on executor that is not kept among active executors.
     *
     * @throws ExecutionException
     * @throws NoDriverFoundException
     */
    private IExecutor createOneUseOnlyExecutor() throws ExecutionException, NoDriverFoundException {
	// Not added to activeExecutors, so it is not counted toward the limit and is not touched by
	// reconnects, autocommit changes or executeInAllExecutors. The caller must suspend it; both
	// executeWithCatalog variants do so in finally.
	IExecutor executor = connector.getDatabaseAdapter().createExecutor();
	try {
	    executor.logon(connector);
	} catch (ExecutionException e) {
	    executor.suspend();
	    throw e;
	}
	logPoolStatus("Executor created", executor);
	return executor;
    }

    protected HashSet<IExecutor> getAllActiveExecutors() {
	// A copy lets callers suspend executors, which removes them from activeExecutors, while
	// looping.
	return new HashSet<>(activeExecutors);
    }

    @Override
    public IConnector getConnector() {
	return connector;
    }

    /**
     * Returns true after a successful logon until the pool is suspended.
     */
    @Override
    public final boolean isLoggedOn() {
	return isLoggedOn;
    }

    protected void logPoolStatus(String prefix, IExecutor executor) {
	// The label is empty for null, DEFAULT for the user interaction executor, and otherwise the
	// executor's text without the package prefix. The counts printed are borrowed/active/limit.
	String es = executor == null ? "" : executor == userInteractionExecutor ? "\t[DEFAULT]" : "\t[" + executor.toString().replace("com.raldaro.toad.oracle.sql.", "") + "]";
	LOG.debug(prefix + es + "\t[" + borrowedExecutors.size() + '/' + activeExecutors.size() + '/' + MAX_ACTIVE_EXECUTORS + "] [" + getConnector().getName() + "] - " + Thread.currentThread());
    }

	@Override
	public final void reconnectAllExecutors() throws ExecutionException {
	if (!isLoggedOn) {
	    return;
	}
	ExecutionException failed = null;

	// A failing pooled executor is suspended. A failure of the user interaction executor is kept
	// and thrown after the loop, so the other executors still get reconnected.
	for (IExecutor executor : getAllActiveExecutors()) {
	    try {
				logPoolStatus("Reconnecting executor", executor);
				executor.reconnect();
			} catch (ExecutionException e) {
		if (executor == userInteractionExecutor) {
		    failed = e;
		} else {
		    suspendExecutor(executor);
		}
	    }
	}

	if (failed != null) {
	    throw failed;
	}
    }

	@Override
	public final void reconnectExecutors(IExecutor ex) throws ExecutionException {
	if (isLoggedOn) {
	    ExecutionException fails = null;

	    // Same policy as reconnectAllExecutors, but done by logoff and logon, and it skips the
	    // executor passed in.
	    for (IExecutor e : getAllActiveExecutors()) {
		if (e != ex) {
		    try {
			logPoolStatus("Reconnecting executor", e);
			e.logoff();
			e.logon(connector);
		    } catch (ExecutionException e2) {
			if (e == userInteractionExecutor) {
			    fails = e2;
			} else {
			    suspendExecutor(e);
			}
		    }
		}
	    }

	    if (fails != null) {
		throw fails;
	    }
	}
    }

	protected final void returnExecutor(IExecutor executor) {
	// The actual put-back happens on the return thread. Returns made while logged off, or of null,
	// are ignored.
	if (isLoggedOn && executor != null) {
			returnedExecutors.add(executor);
			logPoolStatus("Executor returned", executor);
	}
    }

    /**
     * Return UserInteractionExecutor to pool.
     *
     * @see #borrowUserInteractionExecutor(ExecutorOperationPriority)
     */
    protected final void returnUserInteractionExecutor() {
	// A ReentrantLock must be unlocked by the thread that locked it; otherwise
	// IllegalMonitorStateException is thrown.
	UIElock.unlock();
	logPoolStatus("UIE Executor returned", userInteractionExecutor);
    }

	@Override
    public void suspend() {
	// Both thread fields are nulled here, so a second suspend throws IllegalStateException.
	interruptServiceBorrowThread();
	interruptServiceReturnThread();
	// Logged off before the queued requests are answered, so they see a closed pool.
	isLoggedOn = false;
	cleanAndClosePool();
    }
    
    private void cleanAndClosePool() {
	executors.clear();
	// Skip-list set iterators are weakly consistent, so suspendExecutor can remove entries during
	// this loop without a ConcurrentModificationException.
	for (IExecutor executor : Collections.unmodifiableCollection(activeExecutors)) {
	    suspendExecutor(executor);
	}

	activeExecutors.clear();
	// Requests still queued are answered with the invalid executor, so no requester blocks.
	for (WaitingThread w; (w = waitingThreads.poll()) != null;) {
	    // offer never blocks; each request's slot is still empty because the borrow thread no
	    // longer serves it.
	    w.availableExecutor.offer(INVALID_EXECUTOR);
	}
	logPoolStatus("Pool suspended", null);
	executors = null;
    }

    private void interruptServiceBorrowThread() {
		if (serviceBorrowThread == null) {
			throw new IllegalStateException("Service borrow thread has already been stopped!");
		}
		serviceBorrowThread.interrupt();
		serviceBorrowThread = null;
	}

    private void interruptServiceReturnThread() {
		if (serviceReturnThread == null) {
			throw new IllegalStateException("Service return thread has already been stopped!");
		}
		serviceReturnThread.interrupt();
		serviceReturnThread = null;
	}


    /**
     * Logs the pool on by creating its default executor.
     */
    @Override
    public final void logon(boolean foreground) throws ExecutionException, NoDriverFoundException {
	try {
	    // Wraps any failure other than the two declared exceptions in an ExecutionException.
	    // isLoggedOn is set and afterLogon runs only when the default executor was created.
	    executors.addDefaultExecutor(foreground);
	} catch (ExecutionException | NoDriverFoundException e) {
	    throw e;
	} catch (Throwable e) {
	    throw new ExecutionException(e);
	}
	isLoggedOn = true;
	afterLogon();
    }

    /**
     * Some additional settings for the Database that is need to be done
     */
    protected void afterLogon() {
    }

    /**
     * Suspend Executor. If it is the default executor, the pool forgets it.
     *
     * @param e
     *            Executor to be suspended
     */
    protected final void suspendExecutor(IExecutor e) {
	// Tolerates null, which executeWithCatalog relies on when creating its executor failed.
	// Removing the executor from the idle queue keeps it from being handed out, and a borrowed one
	// is not put back because it is no longer active. Forgetting the default executor makes
	// isActive false.
	if (e != null) {
	    e.suspend();
	    activeExecutors.remove(e);
	    final InternalExecutorPool pool = executors;
	    if (pool != null) {
		pool.availableExecutors.remove(e);
	    }
	    if (e == userInteractionExecutor) {
		userInteractionExecutor = null;
	    }
	    logPoolStatus("Executor suspended", e);
	}
    }
    
    @Override
	public void execute(final List<IExecutable> cmds, final ExecutorOperationPriority priority) {
	execute(cmds, null, priority);
    }
    
    @Override
    public void executeInUIE(final List<IExecutable> cmds, final ExecutorOperationPriority priority) {
    executeInUIE(cmds, null, priority);
    }

    private IDataset _fetch(IExecutor executor, IExecutable cmd, ExecutorOperationPriority priority) {
	// The result is captured before execution. A Throwable that is not a CommandExecutionException
	// is wrapped and stored on it, and the command is always closed afterwards.
	IExecutionResult executionResult = cmd.getResult();
	try {
	    executor.execute(cmd);

	    if (cmd.getResult().isResultSet()) {
		// fetchDataset reads the rows before the finally block closes the command. Commands
		// without a result set, and failed ones, yield an empty SqlDataset.
		return fetchDataset(cmd, executor, executionResult);
	    }

	} catch (Throwable t) {
	    if (!(t instanceof CommandExecutionException)) {
		executionResult.setException(new CommandExecutionException(t, cmd));
	    }
	} finally {
	    cmd.close();
	}

	return new SqlDataset(getConnector());
    }

    /**
     * Builds the dataset from an executed command whose result is a result set. It runs while the
     * command is still open.
     */
    protected abstract IDataset fetchDataset(IExecutable cmd, IExecutor executor, IExecutionResult executionResult) throws Throwable;

    /*
     * ---------------------------------- Fetch
     * ----------------------------------
     */

    @Override
    public IDataset fetch(IExecutable cmd, ExecutorOperationPriority priority) {
	if (isLoggedOn) {
	    // Uses the user interaction executor when no pooled executor is available.
	    final IExecutor executor = borrowExecutor(priority);
	    if (executor == INVALID_EXECUTOR) {
		return fetchInUIE(cmd, priority);
	    }
	    Savepoint sp = null;
	    try {
		try {
		    // Savepoint meant to prevent deadlocks; rolled back after the fetch
		    sp = executor.setSavepoint("Deadlock prevention savepoint"); 
		} catch (Exception e) {
		}

		return _fetch(executor, cmd, priority);
	    } finally {
		try {
		    // Runs after the dataset is built, undoing changes made since the savepoint. If
		    // setting the savepoint failed, sp is null and any error from the rollback is ignored.
		    // The executor is then returned.
		    executor.rollback(sp);
		} catch (Exception e) {
		}
		returnExecutor(executor);
	    }
	} else {
	    return new SqlDataset(getConnector());
	}
    }

    @Override
    public IDataset fetchInUIE(IExecutable cmd, ExecutorOperationPriority priority) {
	// Always releases the lock in finally. While logged off it returns an empty dataset without
	// locking.
	if (isLoggedOn) {
	    IExecutor executor = null;
	    try {
		executor = borrowUserInteractionExecutor(priority);
		return _fetch(executor, cmd, priority);
	    } finally {
		returnUserInteractionExecutor();
	    }
	} else {
	    return new SqlDataset(getConnector());
	}
    }

	/*
     * ---------------------------------- Object types
     * ----------------------------------
     */

    @Override
	public MetadataDataset fetchMetadataInUIE(IExecutable cmd, ExecutorOperationPriority priority, ProgressWatcher date) throws InterruptedException {
	// Returns the shared empty dataset while logged off; otherwise it wraps the dataset fetched on
	// the user interaction executor.
	if (!isLoggedOn) {
	    return MetadataDataset.EMPTY;
	}

	return new MetadataDataset(fetchInUIE(cmd, priority));
    }

    @Override
	public MetadataDataset fetchMetadata(IExecutable cmd, ExecutorOperationPriority priority, ProgressWatcher date) throws InterruptedException {
	if (!isLoggedOn) {
	    return MetadataDataset.EMPTY;
	}

	return new MetadataDataset(fetch(cmd, priority));
    }

    /**
     * Fetches metadata for all commands on one pooled executor, or on the
     * user interaction executor if no pooled executor is available.
     */
    @Override
	public Map<IExecutable, MetadataDataset> fetchMetadata(List<IExecutable> cmds, ILogSource logSource, ExecutorOperationPriority priority, ProgressWatcher date) throws InterruptedException {
	// Keyed by command, so a command listed twice keeps only its last dataset. The map is empty
	// while logged off.
	final Map<IExecutable, MetadataDataset> datasets = new HashMap<>();
	if (isLoggedOn) {
	    // All commands share one executor, either pooled or, when none is available, the locked
	    // user interaction executor.
	    IExecutor executor = borrowExecutor(priority);

	    if (executor == INVALID_EXECUTOR) {
		executor = null;
		try {
		    executor = borrowUserInteractionExecutor(priority);
		    for (IExecutable cmd : cmds) {
			datasets.put(cmd, new MetadataDataset(_fetch(executor, cmd, priority)));
		    }
		} finally {
		    returnUserInteractionExecutor();
		}
	    } else {
		try {
		    for (IExecutable cmd : cmds) {
			datasets.put(cmd, new MetadataDataset(_fetch(executor, cmd, priority)));
		    }

		} finally {
		    returnExecutor(executor);
		}
	    }
	}

	return datasets;

    }

    @Override
	public Map<IExecutable, MetadataDataset> fetchMetadataInUIE(List<IExecutable> cmds, ILogSource logSource, ExecutorOperationPriority priority, ProgressWatcher date) throws InterruptedException {
	final Map<IExecutable, MetadataDataset> datasets = new HashMap<>();
	if (isLoggedOn) {
	    IExecutor executor = null;

	    try {
		executor = borrowUserInteractionExecutor(priority);

		for (IExecutable cmd : cmds) {
		    datasets.put(cmd, new MetadataDataset(_fetch(executor, cmd, priority)));
		}
	    } finally {
		returnUserInteractionExecutor();
	    }
	}

	return datasets;
    }

    @Override
	public MetadataDataset fetchMetadataInUIE(IExecutable cmd, ProgressWatcher pg) throws InterruptedException {
	// Uses BACKGROUD_LOADING priority by default.
	return fetchMetadataInUIE(cmd, ExecutorOperationPriority.BACKGROUD_LOADING, pg);
    }

    @Override
	public MetadataDataset fetchMetadata(IExecutable cmd, ProgressWatcher pg) throws InterruptedException {
	return fetchMetadata(cmd, ExecutorOperationPriority.BACKGROUD_LOADING, pg);
    }

    @Override
    public ResultSet fetchResultSet(IExecutable cmd, ExecutorOperationPriority priority) {
	// Runs the command, then takes the ResultSet that the execution result exposes.
	return execute(cmd, priority).get(ResultSet.class);
    }

    @Override
    public ResultSet fetchResultSetInUIE(IExecutable cmd, ExecutorOperationPriority priority) {
	return executeInUIE(cmd, priority).get(ResultSet.class);
    }

    /*
     * ---------------------------------- Execute
     * ----------------------------------
     */

    @Override
	public IExecutionResult execute(IExecutable cmd, ILogSource logSource, ExecutorOperationPriority priority) {
	execute(getCommandAsList(cmd), logSource, priority);
	return cmd.getResult();
    }

    @Override
    public IExecutionResult executeInUIE(IExecutable cmd, ILogSource logSource, ExecutorOperationPriority priority) {
	executeInUIE(getCommandAsList(cmd), logSource, priority);
	return cmd.getResult();
    }

    @Override
	public boolean executeWithCatalog(String container, List<IExecutable> commands, ILogSource logSource, ExecutorOperationPriority priority) {
	// Runs on a throwaway executor set to the given container. It stops at the first failing
	// command and stores that failure on that command's result. It returns true even then; it
	// returns false only when creating the executor or setting the container fails. The executor
	// is suspended in finally.
	if (!isLoggedOn) {
	    return false;
	}
	IExecutor executor = null;
	try {
	    executor = createOneUseOnlyExecutor();
            setActiveContainersSelectedByUsersInExecutor(Stream.of(container).collect(Collectors.toList()), executor);
	    for (IExecutable command : commands) {
		try {
		    logCommandIntoHistory(executor, command);
		    execute(executor, command);
		} catch (CommandExecutionException e) {
		    if (logSource != null) {
			WorkLogService.getInstance().logException(logSource, e);
		    }
		    command.getResult().setException(e);
		    break;
		}
	    }
	    return true;
	} catch (NoDriverFoundException | ExecutionException e1) {
	    Logger.getLogger(getClass()).error(e1);
	    return false;
	} finally {
	    suspendExecutor(executor);
	}
    }

    @Override
	public IExecutionResult executeWithCatalog(String containerName, IExecutable command, ILogSource logSource, ExecutorOperationPriority priority) {
	if (!isLoggedOn) {
	    return command.getResult();
	}
	try {
	    final IExecutor executor = createOneUseOnlyExecutor();
            setActiveContainersSelectedByUsersInExecutor(Stream.of(containerName).collect(Collectors.toList()), executor);
	    try {
		for (IExecutable cmd : getCommandAsList(command)) {
		    try {
				logCommandIntoHistory(executor, cmd);
				execute(executor, cmd);
		    } catch (CommandExecutionException e) {
				if (logSource != null) {
					WorkLogService.getInstance().logException(logSource, e);
				}
		    }
		}
	    } finally {
		suspendExecutor(executor);
	    }
	} catch (NoDriverFoundException | ExecutionException e1) {
		Logger.getLogger(getClass()).error(e1);
	    command.getResult().setException(new CommandExecutionException(e1, command));
	}

	return command.getResult();
    }

    /**
     * Wraps one command in a new mutable list so the single-command methods can reuse the
     * list-based paths.
     */
    private List<IExecutable> getCommandAsList(IExecutable cmd) {
	final List<IExecutable> cmds = new ArrayList<>();
	cmds.add(cmd);
	return cmds;
    }

    @Override
    public IExecutionResult execute(IExecutable cmd, ExecutorOperationPriority priority) {
	execute(getCommandAsList(cmd), null, priority);
	return cmd.getResult();
    }

    @Override
    public IExecutionResult executeInUIE(IExecutable cmd, ExecutorOperationPriority priority) {
	executeInUIE(getCommandAsList(cmd), null, priority);
	return cmd.getResult();
    }

	@Override
	public void executeInAllExecutors(IExecutable cmd, ILogSource source) {
		// Runs the command on a copy of the active executors, including the user interaction
		// executor. The first CommandExecutionException ends the loop, so the remaining executors
		// are skipped.
		if (!isLoggedOn) {
			return;
		}
		try {
			for (final IExecutor executor : getAllActiveExecutors()) {
				logCommandIntoHistory(executor, cmd);
				executor.execute(cmd);
			}
		} catch (CommandExecutionException e) {
			if (source != null) {
				WorkLogService.getInstance().logException(source, e);
			}
		}
	}

    @Override
    public void executeInAllExecutors(Executable cmd) {
	executeInAllExecutors(cmd, null);
    }

    /**
     * This method log commands into local SQL command history object
     *
     * @param command executable object
     */
    protected void logCommandIntoHistory(IExecutor executor, IExecutable command) {
	// We logging only commands that requires to be logged
	if (command.getLogLevel() == IExecutable.LogLevel.RECALL) {
	    // Only commands at RECALL level are published as history events.
	    EventBroker.getInstance().send(new LogSqlCommandHistoryEvent(executor, command));
	}
    }

    @Override
    public String getDefaultContainer() {
        // Returns an empty string when there is no default executor or the pool is logged off.
        return isActive() ? userInteractionExecutor.getDefaultContainer() : "";
    }

    @Override
	public void setAutocommit(boolean autoCommit) throws ExecutionException {
        if (isActive()) {
            // Applied to every active executor. The first failure propagates and leaves the
            // remaining executors unchanged.
            for (IExecutor e : Collections.unmodifiableCollection(activeExecutors)) {
                e.setAutoCommit(autoCommit);
            }
    	}
    }
    
    protected boolean isActive() {
        return isLoggedOn() && userInteractionExecutor != null;
    }
    
    @Override
    public void setActiveContainersSelectedByUsersInAllExecutors(final List<IDboContainer> container) {
        // An empty list does nothing. A pooled executor that fails to switch containers is
        // suspended, while the user interaction executor is kept.
        if (container.isEmpty()) {
            return;
        }
		for (IExecutor executor : getAllActiveExecutors()) {
	    try {
                setActiveContainersSelectedByUsersInExecutor(container.stream().map(c -> c.getName()).collect(Collectors.toList()), executor);
			} catch (ExecutionException e) {
			    Logger.getLogger(getClass()).error(e);
		if (executor != userInteractionExecutor) {
		    suspendExecutor(executor);
		}
	    }
	}
    }


    /**
     * Sets the named containers active in the executor. Does nothing by
     * default.
     * 
     * @param names
     * @param ex
     */
	@Override
	public void setActiveContainersSelectedByUsersInExecutor(final List<String> names, final IExecutor ex) throws ExecutionException {
	}

	/**
	 * Runs commands in order through the overridable execute hook and stops at the first failing
	 * command; later commands are not run.
	 */
	private void _execute(IExecutor executor, List<IExecutable> cmds, ILogSource logSource, ExecutorOperationPriority priority) {
	for (IExecutable cmd : cmds) {
	    try {
		logCommandIntoHistory(executor, cmd);
		execute(executor, cmd);
	    } catch (CommandExecutionException e) {
		if (logSource != null) {
		    WorkLogService.getInstance().logException(logSource, e);
		}
		break;
	    }
	}
    }

    @Override
	public void execute(List<IExecutable> cmds, ILogSource logSource, ExecutorOperationPriority priority) {
	if (!isLoggedOn) {
	    return;
	}
	// Falls back to the user interaction executor when no pooled executor could be obtained.
	final IExecutor executor = borrowExecutor(priority);
	if (executor == INVALID_EXECUTOR) {
	    executeInUIE(cmds, logSource, priority);
	    return;
	}
	try {
	    _execute(executor, cmds, logSource, priority);
	} finally {
	    // The executor is returned even when a command throws an unchecked exception.
	    returnExecutor(executor);
	}
    }

    @Override
	public void executeInUIE(List<IExecutable> cmds, ILogSource logSource, ExecutorOperationPriority priority) {
	if (!isLoggedOn) {
	    return;
	}
	IExecutor executor = null;
	try {
	    // Borrowed inside try so that returnUserInteractionExecutor always releases the lock.
	    executor = borrowUserInteractionExecutor(priority);
	    _execute(executor, cmds, logSource, priority);
	} finally {
	    returnUserInteractionExecutor();
	}
    }

    /**
     * Method to execute any command on Executor. Can be overridden by child
     * classes to perform additional actions.
     *
     * @param executor
     * @param command
     * @throws CommandExecutionException
     */
    protected void execute(IExecutor executor, IExecutable command) throws CommandExecutionException {
	// Single point where a command meets an executor for the list, catalog and fetch paths;
	// subclasses can add steps around it.
	executor.execute(command);
    }

    /* ---------------------------------- Other ---------------------------------- */

    @Override
    public IDataset createNewDataset(IExecutionResult result) {
	// The default executor builds the dataset. On SQLException, or when the pool is inactive, the
	// disconnected pool builds it instead.
	if (isActive()) {
	    try {
		return userInteractionExecutor.newDataset(result);
	    } catch (SQLException e) {
		Logger.getLogger(getClass()).error(e);
	    }
	}

		return IExecutorPool.DISCONNECTED.createNewDataset(result);
    }

    @Override
	public Object executeFunctionUsingDefaultConnection(Function<Connection, Object> function) throws Exception {
		if (isActive()) {
			// Applies the function to the default executor's Connection adapter. It throws a plain
			// Exception when the pool has no default executor or is logged off.
			return function.apply(userInteractionExecutor.getAdapter(Connection.class));
		}

	throw new Exception("Executor pool is not active");
    }
}
