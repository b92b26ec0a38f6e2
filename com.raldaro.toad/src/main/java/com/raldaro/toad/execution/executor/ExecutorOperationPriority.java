package com.raldaro.toad.execution.executor;

/**
 * The priority the caller passes when borrowing an executor or running work on a pool.
 */
public enum ExecutorOperationPriority {

	/**
	* If we need to fetch a next set of rows from the result set
	* */
	DATA_FETCH,

	/**
	* If we need to make some metadata call for example, when building a tree, filling in a tree or context menu, etc
	* */
	UI_OPERATION,

	/**
	 * If we need to execute command and then get result set, used for command execution
	* */
	STATEMENT_EXECUTION,

	/**
	 * Load DB objects data or objects Info as a user click on it in DB Navigator    
	 * */
	PRIORITY_LOADING,
	
	/**
	 * Load DB objects data or Info as a background work
	 * */
	BACKGROUD_LOADING;
}
