/*
 * Flags a SELECT whose source resolves to a materialized view, and marks its result as not
 * editable. matches asks QuerySourceNameProvider for the source identifier from the analysis input
 * and loads the object through QueryableProvider over the model's connector. It then stores the
 * object's name for getInfoMessage, so the message is meaningful only after matches returned true.
 * The chunk argument itself is not inspected.
 */
package com.raldaro.toad.execution.result.statementanalysis.select.types;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.result.QueryableProvider;
import com.raldaro.toad.execution.result.statementanalysis.api.StatementAnalysisDTO;
import com.raldaro.toad.execution.result.statementanalysis.select.QuerySourceNameProvider;
import com.raldaro.toad.model.IMaterializedView;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.QueryableIdentifier;

import java.text.MessageFormat;
import java.util.Optional;

import qp5j.Chunk;

class SelectQueryWithMaterializedViewAsSource implements ISelectQueryType {
	private final StatementAnalysisDTO input;
	private String viewName;

	SelectQueryWithMaterializedViewAsSource(StatementAnalysisDTO input) {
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
			// A missing object becomes null, which fails the instanceof check, so an unresolved
			// source does not match.
			IQueryable queryable = prv.getQueryable().orElse(null);
			if (queryable instanceof IMaterializedView) {
				viewName = queryable.getName();
				return true;
			}
		}
		return false;
	}

	@Override
	public String getInfoMessage() {
		return MessageFormat.format(
				"There is a materialized view {0} in the FROM clause. Modification of query result with view is not supported.",
				viewName);
	}
}
