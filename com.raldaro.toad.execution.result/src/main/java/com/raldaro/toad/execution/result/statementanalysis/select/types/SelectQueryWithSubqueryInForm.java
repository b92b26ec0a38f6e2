/*
 * Flags a SELECT as not editable when any table reference holds an expression of category query,
 * that is, a subquery in FROM. Only the first such node is fetched, and it is closed before
 * returning.
 */
package com.raldaro.toad.execution.result.statementanalysis.select.types;

import lombok.SneakyThrows;
import qp5j.Chunk;
import qp5j.PiItem;
import qp5j.XPathIter;

class SelectQueryWithSubqueryInForm implements ISelectQueryType {
	private static final String SUBQUERY_XPATH = "//TABLE_REF/EXPR[@cat=\"query\"]";

	@Override
	public boolean isEditingSupported() {
		return false;
	}

	@Override
	@SneakyThrows
	public boolean matches(Chunk queryChunk) {
		try (XPathIter xPathIter = new XPathIter(SUBQUERY_XPATH, queryChunk)) {
			PiItem item = xPathIter.getPiItem();
			try {
				return item != null;
			} finally {
				if (item != null) {
					item.close();
				}
			}
		}
	}

	@Override
	public String getInfoMessage() {
		return "There is a subquery in the FROM clause. Modification of query result with subquery is not supported.";
	}
}
