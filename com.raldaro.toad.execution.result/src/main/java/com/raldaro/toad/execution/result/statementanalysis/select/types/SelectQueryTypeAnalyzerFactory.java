/*
 * Builds a SelectQueryTypeAnalyzer over a fixed, ordered list of query kinds, handing the shared
 * analysis input to the kinds that look up database objects or aggregate names.
 */
package com.raldaro.toad.execution.result.statementanalysis.select.types;

import com.raldaro.toad.execution.result.statementanalysis.api.StatementAnalysisDTO;

import java.util.ArrayList;
import java.util.List;

import qp5j.Chunk;

public class SelectQueryTypeAnalyzerFactory {
	private final StatementAnalysisDTO dto;

	public SelectQueryTypeAnalyzerFactory(StatementAnalysisDTO dto) {
		this.dto = dto;
	}

	public SelectQueryTypeAnalyzer createAnalyzer(Chunk chunk) {
		// The order matters because the analyzer returns the first match, and the editable kind
		// accepts every chunk, so it must stay last. A fresh list per call keeps each kind's
		// remembered names from leaking between analyses.
		List<ISelectQueryType> list = new ArrayList<ISelectQueryType>();
		list.add(new SelectQueryWithSetOperator());
		list.add(new SelectQueryWithSubqueryInForm());
		list.add(new SelectQueryWithJoin());
		list.add(new SelectQueryWithMaterializedViewAsSource(dto));
		list.add(new SelectQueryWithViewAsSource(dto));
		list.add(new SelectQueryWithAggregateFunction(dto));
		list.add(new SelectQueryWithEditableResultSet());
		return new SelectQueryTypeAnalyzer(chunk, list);
	}
}
