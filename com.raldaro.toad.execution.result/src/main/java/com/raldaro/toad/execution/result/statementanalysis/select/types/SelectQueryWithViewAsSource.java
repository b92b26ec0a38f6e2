/*
 * Flags a SELECT whose source resolves to an ordinary view, and marks its result as not editable.
 * It resolves the source identifier from the analysis input through QuerySourceNameProvider and
 * QueryableProvider over the model's connector. It then records the view's name for
 * getInfoMessage, which should be called only after matches returned true.
 */
package com.raldaro.toad.execution.result.statementanalysis.select.types;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.result.QueryableProvider;
import com.raldaro.toad.execution.result.statementanalysis.api.StatementAnalysisDTO;
import com.raldaro.toad.execution.result.statementanalysis.select.QuerySourceNameProvider;
import com.raldaro.toad.model.IMaterializedView;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.IView;
import com.raldaro.toad.model.QueryableIdentifier;

import java.text.MessageFormat;
import java.util.Optional;

import qp5j.Chunk;

class SelectQueryWithViewAsSource implements ISelectQueryType {
	private final StatementAnalysisDTO input;
	private String viewName;

	SelectQueryWithViewAsSource(StatementAnalysisDTO input) {
		this.input = input;
	}

	@Override
	public boolean isEditingSupported() {
		return false;
	}

	@Override
	public boolean matches(Chunk queryChunk) {
		QuerySourceNameProvider nameProvider = new QuerySourceNameProvider(input);
		Optional<QueryableIdentifier> identifier = nameProvider.getIdentifier();
		if (identifier.isPresent()) {
			IConnector connector = input.getModel().getConnector();
			QueryableProvider prv = new QueryableProvider(connector, identifier.get());
			IQueryable queryable = prv.getQueryable().orElse(null);
			// Materialized views are excluded so they keep their own kind and message, even though
			// the factory tests that kind first.
			if (queryable instanceof IView && !(queryable instanceof IMaterializedView)) {
				viewName = queryable.getName();
				return true;
			}
		}
		return false;
	}

	@Override
	public String getInfoMessage() {
		return MessageFormat.format("There is a view {0} in the FROM clause. Modification of query result with view is not supported.", viewName);
	}
}
