/*
 * Suggests schemas and tables where a table reference is expected. In UPDATE, DELETE, INSERT and
 * CREATE TRIGGER contexts it offers a schema and a table, and a chosen table is followed by a
 * space with auto-assist turned on. In SELECT contexts it offers only schemas, after FROM or JOIN
 * or in a table-reference slot.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

class TableReferenceStatementPositionProvider implements IExtendedStatementPositionProvider {

	/**
	 * One instance is returned for every SELECT match. StatementPosition has setters, so changing
	 * this object would change every later SELECT result.
	 */
	private static final StatementPosition SCHEMA_POSITION = new StatementPosition(PositionObject.SCHEMA);
	private static final PositionObject[] POSITION_OBJECTS = new PositionObject[] { PositionObject.SCHEMA, PositionObject.TABLE };
	private static final StatementCat[] TABLE_CATEGORIES = { StatementCat.UPDATE, StatementCat.DELETE, StatementCat.INSERT };
	private static final ChunkType[] TABLE_CHUNK_TYPES = { ChunkType.UPDATE,
			ChunkType.DELETE,
			ChunkType.INSERT,
			ChunkType.CREATE_TRIGGER };
	
	@Override
	public IStatementPosition getPosition(final CompletionProposalInfo info, final Parts parts) {
		// When this match holds, the SELECT branch is skipped even if the table-reference test
		// below fails, and the method then returns UNKNOWN.
		if (info.match(TABLE_CATEGORIES, TABLE_CHUNK_TYPES)) {
			if (parts.isCurrent(Category.TABLE_REFERENCE) || parts.isPrevious(ICategoryPreviousKeywords.DELETE_INSERT_UPDATE_TABLE_REFERENCE)) {
				// Built fresh on each call because it gets its own postfix and auto-assist
				// settings.
				final StatementPosition position = new StatementPosition(POSITION_OBJECTS);
				position.setPostfix(PositionObject.TABLE, " ");
				position.setAutoAssist(PositionObject.TABLE, true);
				return position;
			}
		} else if (info.match(StatementCat.SELECT, ChunkType.SELECT) && isSchemaTableReferencePosition(parts)) {
			return SCHEMA_POSITION;
		}
		return IStatementPosition.UNKNOWN;
	}

	/**
	 * Three alternatives: the cursor is on a table or join reference, the previous keyword is FROM
	 * or JOIN, or the comma check against the listed reference categories holds. Protected, so a
	 * subclass can widen or narrow it.
	 */
	protected boolean isSchemaTableReferencePosition(final Parts parts) {
		return  parts.isCurrent(Category.TABLE_REFERENCE, Category.JOIN_TABLE_REFERENCE) ||
				parts.isPrevious("FROM", "JOIN") ||
				parts.isBeforeCategory(Category.COMMA, Category.TABLE_REFERENCE, Category.JOIN_TABLE_REFERENCE, Category.TABLE_REF_ALIAS);
	}
}
