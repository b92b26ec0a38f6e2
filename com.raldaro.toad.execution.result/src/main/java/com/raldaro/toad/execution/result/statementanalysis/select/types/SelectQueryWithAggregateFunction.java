/*
 * Detects a SELECT whose select list calls a function that appears in the input's aggregate
 * function list, and marks its result as not editable. matches walks the function-call identifiers
 * found by the XPath and remembers the first aggregate name. getInfoMessage later puts that name,
 * uppercased, into the message, so it should be called after a successful match.
 */
package com.raldaro.toad.execution.result.statementanalysis.select.types;

import com.raldaro.toad.execution.result.statementanalysis.api.StatementAnalysisDTO;
import com.raldaro.toad.util.string.Str;

import java.text.MessageFormat;

import lombok.SneakyThrows;
import qp5j.Chunk;
import qp5j.PiItem;
import qp5j.XPathIter;

class SelectQueryWithAggregateFunction implements ISelectQueryType {
	/**
	 * Picks the identifier of each qualified name that has a parameter list directly under a
	 * select item, that is, each function call in the select list.
	 */
	private static final String FUNCTION_XPATH = "//SELECT/EXPR/SELECT_LIST/SELECT_ITEM/QNAME[child::PARAM_LIST]/IDENTIFIER";
	private final StatementAnalysisDTO input;
	/**
	 * Stays empty until a match, and getInfoMessage then shows an empty name.
	 */
	private String aggregateFunctionName = "";

	SelectQueryWithAggregateFunction(StatementAnalysisDTO input) {
		this.input = input;
	}

	@Override
	public boolean isEditingSupported() {
		return false;
	}

	@Override
	@SneakyThrows
	public boolean matches(Chunk queryChunk) {
		try (XPathIter xPathIter = new XPathIter(FUNCTION_XPATH, queryChunk)) {
			PiItem item;
			while ((item = xPathIter.getPiItem()) != null) {
				try {
					if (isAggregateFunction(item.getSqlText())) {
						aggregateFunctionName = item.getSqlText();
						return true;
					}
				} finally {
					// Each item is closed even when the loop returns early on a match.
					if (item != null) {
						item.close();
					}
				}
			}
			return false;
		}
	}

	private boolean isAggregateFunction(String funcName) {
		// The comparison ignores case, so an item text count matches a listed COUNT.
		return input.getAggregateFunctions().stream().anyMatch(function -> function.equalsIgnoreCase(funcName));
	}

	@Override
	public String getInfoMessage() {
		String fncName = Str.isEmpty(aggregateFunctionName) ? "" : aggregateFunctionName.toUpperCase();
		return MessageFormat.format(
				"The query uses aggregation function {0}. Using the aggregation functions prevents row identification in the modified table.",
				fncName);
	}
}
