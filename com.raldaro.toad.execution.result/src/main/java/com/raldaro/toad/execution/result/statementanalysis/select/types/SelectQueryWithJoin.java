/*
 * Flags a SELECT as not editable when its FROM clause combines several tables, either with a JOIN
 * node or with more than one entry in the table reference list. matches tries the JOIN search
 * first and only then counts the FROM entries. Each XPath iterator and every fetched item is
 * closed after use.
 */
package com.raldaro.toad.execution.result.statementanalysis.select.types;

import lombok.SneakyThrows;
import qp5j.Chunk;
import qp5j.PiItem;
import qp5j.XPathIter;

class SelectQueryWithJoin implements ISelectQueryType {
	private static final String JOIN_XPATH = "//TABLE_REF/JOIN";
	/**
	 * Each entry of a SELECT's table reference list; two or more entries count as a join.
	 */
	private static final String FORM_JOIN_XPATH = "//SELECT/EXPR/TABLE_REF_LIST/TABLE_REF";
	/**
	 * Evaluated relative to a single table reference, this counts its nested references that have
	 * a qualified name child.
	 */
	private static final String TABLE_REF_XPATH = "./TABLE_REF_LIST/TABLE_REF[child::QNAME]";

	@Override
	public boolean isEditingSupported() {
		return false;
	}

	@Override
	public boolean matches(Chunk queryChunk) {
		if (containsJoinKeyword(queryChunk) || isFormJoin(queryChunk)) {
			return true;
		}
		return false;
	}

	@SneakyThrows
	private boolean isFormJoin(Chunk queryChunk) {
		try (XPathIter xPathIter = new XPathIter(FORM_JOIN_XPATH, queryChunk)) {
			if (countTableRefs(xPathIter) > 1) {
				return true;
			}
			// Counting consumed the iterator, so it is rewound to read the first reference again.
			xPathIter.reset();
			// at most one table reference remains; check whether it wraps several tables
			PiItem tableRefItem = xPathIter.getPiItem();
			try {
				if (tableRefItem != null && isFormJointEncapsulated(tableRefItem)) {
					return true;
				}
			} finally {
				if (tableRefItem != null) {
					tableRefItem.close();
				}
			}
			return false;
		}
	}

	@SneakyThrows
	private boolean isFormJointEncapsulated(PiItem tableRefItem) {
		try (XPathIter iter = new XPathIter(TABLE_REF_XPATH, tableRefItem)) {
			return countTableRefs(iter) > 1;
		}
	}

	@SneakyThrows
	private int countTableRefs(XPathIter list) {
		if (list == null) {
			return -1;
		}
		int index = 0;
		PiItem item;
		while ((item = list.getPiItem()) != null) {
			try {
				index++;
			} finally {
				if (item != null) {
					item.close();
				}
			}
		}
		return index;
	}

	@SneakyThrows
	private boolean containsJoinKeyword(Chunk queryChunk) {
		try (XPathIter xPathIter = new XPathIter(JOIN_XPATH, queryChunk)) {
			// Only presence matters, so just the first JOIN node is fetched.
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
		return "The query uses JOIN operator in FROM clause. Modification of query result with JOIN operators is not supported.";
	}
}
