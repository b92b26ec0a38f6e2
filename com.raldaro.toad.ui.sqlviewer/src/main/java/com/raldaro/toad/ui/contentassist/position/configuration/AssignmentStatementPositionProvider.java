/*
 * Recognises where an assigned or default value is being typed and offers expression objects
 * there.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

class AssignmentStatementPositionProvider implements IExtendedStatementPositionProvider {

    /**
     * The same instance is returned on every match, so no position is built per request.
     */
    private static final StatementPosition POSITION = new StatementPosition(EXPRESSION_OBJECTS);

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
        // Matches an ASSIGNMENT or DEFAULT_VALUE token at the caret or just before it, or the
        // keyword DEFAULT right before the caret.
        if (parts.isPreviousOrCurrent(new Category[] { Category.ASSIGNMENT, Category.DEFAULT_VALUE }) || parts.isPrevious(new String[] { "DEFAULT" })) {
            return POSITION;
        }
        return IStatementPosition.UNKNOWN;
    }
}
