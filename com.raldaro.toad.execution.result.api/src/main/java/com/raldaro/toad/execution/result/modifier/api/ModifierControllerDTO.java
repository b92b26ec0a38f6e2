/*
 * Bundles the collaborators handed to a modifier controller into one holder with final fields.
 * These are the executor pool, a supplied log source, the data model, platform and connection
 * identifiers, a background database runner, the type convertor factory, a text helper and the
 * auto-commit state. It does no work beyond storing each argument and returning it through a
 * getter.
 */
package com.raldaro.toad.execution.result.modifier.api;

import com.raldaro.toad.core.connector.IAutoCommitState;
import com.raldaro.toad.core.threadpool.db.IDatabaseOperationRunner;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertorFactory;
import com.raldaro.toad.model.ITextHelper;
import com.raldaro.toad.model.log.ILogSource;

import java.util.function.Supplier;

public class ModifierControllerDTO {

	private final IExecutorPool executorPool;
	/**
	 * Kept as a Supplier, so the log source is obtained only when a caller invokes get, not when
	 * this object is built.
	 */
	private final Supplier<ILogSource> logSource;
	private final IDataModel dataModel;
	private final String platformIdentifier;
	private final IDatabaseOperationRunner backgroundRunner;
	private final IDataTypeConvertorFactory dataTypeConvertorFactory;
	private final ITextHelper textHelper;
	private final IAutoCommitState autoCommitState;
	private final String connectionId;

	/**
	 * Stores each argument unchanged, with no validation. A null argument is kept and later
	 * returned as-is by its getter. The assignment order differs from the parameter order, which
	 * has no effect.
	 */
	public ModifierControllerDTO(IExecutorPool executorPool, Supplier<ILogSource> logSource, IDataModel dataModel,
			String platformIdentifier, IDatabaseOperationRunner backgroundRunner,
			IDataTypeConvertorFactory dataTypeConvertorFactory, ITextHelper textHelper,
			IAutoCommitState autoCommitState, String connectionId) {
		this.executorPool = executorPool;
		this.logSource = logSource;
		this.dataModel = dataModel;
		this.platformIdentifier = platformIdentifier;
		this.dataTypeConvertorFactory = dataTypeConvertorFactory;
		this.textHelper = textHelper;
		this.autoCommitState = autoCommitState;
		this.connectionId = connectionId;
		this.backgroundRunner = backgroundRunner;
	}

	public IExecutorPool getExecutorPool() {
		return executorPool;
	}

	/**
	 * Returns the Supplier itself; each caller invokes get to obtain the current log source.
	 */
	public Supplier<ILogSource> getLogSource() {
		return logSource;
	}

	public IDataModel getDataModel() {
		return dataModel;
	}

	public String getPlatformIdentifier() {
		return platformIdentifier;
	}

	public IDatabaseOperationRunner getBackgroundRunner() {
		return backgroundRunner;
	}

	public IDataTypeConvertorFactory getDataTypeConvertorFactory() {
		return dataTypeConvertorFactory;
	}

	public ITextHelper getTextHelper() {
		return textHelper;
	}

	public IAutoCommitState getAutoCommitState() {
		return autoCommitState;
	}

	public String getConnectionId() {
		return connectionId;
	}
}
