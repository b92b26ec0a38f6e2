/*
 * Evaluates an expression by placing it into the EXPRESSION_EVALUATION query from the query
 * library. The query runs through the executor pool at UI priority. The result is the first column
 * of the first row, or null for an empty statement or an empty result.
 */
package com.raldaro.toad.util;

import com.raldaro.toad.core.QueryLibrary;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.util.string.Str;

public class ExpressionEvaluator {

	private final IExecutorPool executorPool;
	private final QueryLibrary queryLibrary;

	public ExpressionEvaluator(final IExecutorPool executorPool, final QueryLibrary queryLibrary) {
		this.executorPool = executorPool;
		this.queryLibrary = queryLibrary;
	}

	public Object evaluateExpression(final String statement) {
		if (!Str.isEmpty(statement)) {
			// String.replace substitutes the statement verbatim for every "?" in the template.
			final Executable script = new Executable(queryLibrary.getQuery("EXPRESSION_EVALUATION").replace("?", statement));

			Object result = null;

			// The try-with-resources statement closes the dataset even when reading the value
			// throws.
			try (IDataset dataset = executorPool.fetch(script, ExecutorOperationPriority.UI_OPERATION)) {
				if (dataset.next()) {
					result = dataset.get(0);
				}
			}

			return result;
		}
		return null;
	}

}
