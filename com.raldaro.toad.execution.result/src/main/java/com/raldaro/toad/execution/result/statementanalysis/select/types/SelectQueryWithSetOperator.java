/*
 * Flags a SELECT whose nested expression nodes carry a set operator category, such as union or
 * minus, and marks its result as not editable. matches reads each node's cat attribute into
 * category and stops at the first operator. getInfoMessage formats that remembered category, so it
 * should follow a true result.
 */
package com.raldaro.toad.execution.result.statementanalysis.select.types;

import java.text.MessageFormat;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.SneakyThrows;
import qp5j.Chunk;
import qp5j.PiItem;
import qp5j.XPathIter;

class SelectQueryWithSetOperator implements ISelectQueryType {
	private static final String EXPRESSION_XPATH = "//SELECT/EXPR/EXPR";
	/**
	 * These entries are lowercase, and the set lookup is case-sensitive.
	 */
	private static final Set<String> OPERATORS = Stream
			.of("union", "union_all", "union_distinct", "intersect", "minus", "except").collect(Collectors.toSet());
	private String category;

	@Override
	public boolean isEditingSupported() {
		return false;
	}

	@Override
	@SneakyThrows
	public boolean matches(Chunk queryChunk) {
		try (XPathIter xPathIter = new XPathIter(EXPRESSION_XPATH, queryChunk)) {
			PiItem item = null;
			while ((item = xPathIter.getPiItem()) != null) {
				try {
					category = item.getAttributeValue("cat");
					if (OPERATORS.contains(category)) {
						return true;
					}
				} finally {
					if (item != null)
						item.close();
				}
			}
			return false;
		}
	}

	@Override
	public String getInfoMessage() {
		// Underscores become spaces and letters become uppercase, so union_all gives UNION ALL.
		String operator = category.replaceAll("_", " ").toUpperCase();
		return MessageFormat.format(
				"The query uses set operator {0}. Modification of query result with set operators is not supported.",
				operator);
	}
}
