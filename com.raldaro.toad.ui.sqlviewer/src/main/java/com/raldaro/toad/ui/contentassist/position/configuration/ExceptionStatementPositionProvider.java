/*
 * Decides when exception names should be proposed: at the start of a handler, on an exception
 * token, after RAISE, or after OR in the case that isBeforeCategory accepts.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

class ExceptionStatementPositionProvider implements IExtendedStatementPositionProvider {

    private static final StatementPosition POSITION = new StatementPosition(PositionObject.EXCEPTION);

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
        // EXCEPTION followed by WHEN as the last two tokens marks a handler, where an exception
        // name comes next.
        if (parts.isLastTwo("EXCEPTION", "WHEN") || parts.isCurrent(new Category[] { Category.EXCEPTION })
                || parts.isPrevious(new String[] { "RAISE" })) {
            return POSITION;
        } else if (parts.isCurrent(new Category[] { Category.EXCEPTION })) {
            return POSITION;
        } else if (parts.isPrevious(new String[] { "OR" })) {
            if (parts.isBeforeCategory(Category.KEYWORD, new Category[] { Category.EXCEPTION })) {
                return POSITION;
            }
        }

        return IStatementPosition.UNKNOWN;
    }
}
