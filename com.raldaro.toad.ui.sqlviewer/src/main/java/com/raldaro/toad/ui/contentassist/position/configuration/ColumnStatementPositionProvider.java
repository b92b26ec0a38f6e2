/*
 * Decides when column names should be proposed. It tries the caret token's category first, then
 * token patterns specific to INSERT, UPDATE and COMMENT ON statements.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.matcher.CurrentCategoryMatcher;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

class ColumnStatementPositionProvider implements IExtendedStatementPositionProvider {

    private static final StatementPosition POSITION = new StatementPosition(PositionObject.COLUMN);

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {

        if (new CurrentCategoryMatcher(Category.COLUMN).match(parts.getToken(), parts.getTokenPosition())) {
            return POSITION;
        }
        // In an INSERT column list the next column follows either a column and a comma or a table
        // reference and an opening bracket, as in INSERT INTO t ( or INSERT INTO t (a,.
        if (info.match(StatementCat.INSERT, ChunkType.INSERT)) {
            if (parts.isLastTwo(Category.COLUMN, Category.COMMA)
                    || parts.isLastTwo(Category.TABLE_REFERENCE, Category.LEFT_BRACKET)) {
                return POSITION;
            }
        }
        if (info.match(StatementCat.UPDATE, ChunkType.UPDATE)) {
            // After an assigned value and a comma in an UPDATE SET list, the next target column is
            // expected.
            if (parts.isLastTwo(Category.ASSIGN_RHS, Category.COMMA)) {
                return POSITION;
            }
        }
        if (info.match(StatementCat.COMMENT_ON, ChunkType.COMMENT_ON)) {
            // COMMENT ON COLUMN is followed by a column name.
            if (parts.isPrevious(new String[] { "COLUMN" })) {
                return POSITION;
            }
        }
        return IStatementPosition.UNKNOWN;
    }
}
