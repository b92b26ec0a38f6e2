/*
 * Decides when a type should be suggested: in variable declarations, parameter specs, explicit
 * type positions and function RETURN clauses, it offers tables, views, columns and types. In
 * cursor statements it offers tables and views followed by %ROWTYPE. FOR loops are always refused.
 * An unknown identifier with no previous token is also refused.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.TemplatePriority;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

class TypeStatementPositionProvider implements IExtendedStatementPositionProvider {

	public static final PositionObject[] TYPE_OBJECTS = new PositionObject[] { PositionObject.TABLE, PositionObject.VIEW, PositionObject.COLUMN, PositionObject.TYPE };
	/**
	 * Shared result, configured once in the static block and returned unchanged on every
	 * non-cursor match.
	 */
	private static final StatementPosition position = new StatementPosition(TYPE_OBJECTS);

	static {
		// The same configureObject pattern as the cursor branch, but with "." in place of
		// "%ROWTYPE", for views and tables only.
		position.configureObject(PositionObject.VIEW, true, ".", TemplatePriority.NORMAL);
		position.configureObject(PositionObject.TABLE, true, ".", TemplatePriority.NORMAL);
	}

	@Override
	public IStatementPosition getPosition(final CompletionProposalInfo info, final Parts parts) {

		final boolean isForLoop = info.matchStmtCat(StatementCat.FOR_LOOP);
		// Both conditions must hold: the previous part is an unknown identifier and there is no
		// previous token at all.
		final boolean isPrevious = parts.isPrevious(Category.UNKNOWN_IDENTIFIER) && parts.getPreviousToken() == null;
		if (isForLoop || isPrevious)
			return IStatementPosition.UNKNOWN;

		final boolean isCursor = info.matchStmtCat(StatementCat.CURSOR);
		final boolean isCursorType = parts.isCurrent(Category.TYPE) || parts.isPrevious("RETURN","RETURNS");
		if (isCursor && isCursorType) {
			// Built fresh because its configuration differs from the shared position's.
			final StatementPosition p = new StatementPosition(PositionObject.TABLE, PositionObject.VIEW);
			p.configureObject(PositionObject.VIEW, true, "%ROWTYPE", TemplatePriority.NORMAL);
			p.configureObject(PositionObject.TABLE, true, "%ROWTYPE", TemplatePriority.NORMAL);
			return p;
		}

		// Entered only when none of the type contexts apply: not on a type, not after a variable
		// declaration or parameter spec, and not after a type keyword.
		if (!parts.isCurrent(Category.TYPE) && !parts.isPrevious(Category.VAR_DECL, Category.PARAM_SPEC)
				&& !parts.isPrevious(ICategoryPreviousKeywords.TYPE)) {
			if (parts.isPrevious("RETURN", "RETURNS")) {
				// A previous token that is not a semicolon is taken to mean RETURN sits in a
				// function header, not in a bare RETURN statement.
				final boolean isFunction = parts.getPreviousToken() != null
						&& !parts.getPreviousToken().hasCategory(Category.SEMICOLON);
				if (isFunction) {
					final IToken beginToken = info.getTokenContainer().getToken("BEGIN", Category.KEYWORD);
					// Suggest only before the body. With BEGIN at offset 40, a cursor at 25 gives
					// 40 >= 25, so the position is returned; a cursor at 50 gives UNKNOWN.
					final boolean isBegin = beginToken == null || beginToken.getOffset() >= info.offset;
					if (isBegin)
						return position;
				}
			}
			return IStatementPosition.UNKNOWN;
		}

		return position;
	}
}
