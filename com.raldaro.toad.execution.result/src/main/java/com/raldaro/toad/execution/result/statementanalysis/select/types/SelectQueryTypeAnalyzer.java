/*
 * Returns the first query kind in the given list whose test accepts the parsed SELECT chunk, or
 * throws QueryTypeMatchingException carrying the query text when none does.
 */
package com.raldaro.toad.execution.result.statementanalysis.select.types;

import com.raldaro.toad.execution.result.statementanalysis.select.QueryTypeMatchingException;

import java.util.List;

import qp5j.Chunk;

public class SelectQueryTypeAnalyzer {
	private final Chunk queryChunk;
	private final List<ISelectQueryType> queryTypeList;

	public SelectQueryTypeAnalyzer(Chunk selectChunk, List<ISelectQueryType> queryTypeList) {
		this.queryChunk = selectChunk;
		this.queryTypeList = queryTypeList;
	}

	/**
	 * List order sets priority, so an earlier kind wins even when later ones would also match; an
	 * exception thrown by a test ends the scan and propagates to the caller.
	 */
	public ISelectQueryType analyze() throws QueryTypeMatchingException {
		for (ISelectQueryType iQueryType : queryTypeList) {
			if (iQueryType.matches(queryChunk)) {
				return iQueryType;
			}
		}
		throw new QueryTypeMatchingException(queryChunk.getText());
	}
}
