/*
 * Offers schemas, aggregate functions, functions and packages at a SELECT item. Three tests run in
 * turn, and any one is enough: the cursor follows a comma after a select item or alias, the
 * previous token is SELECT or DISTINCT, or the current token is already a select item or select
 * item expression. No statement type is checked, so only categories and keywords decide.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.matcher.CurrentCategoryMatcher;
import com.raldaro.toad.ui.contentassist.matcher.PreviousKeywordMatcher;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

class SelectItemStatementPositionProvider implements IExtendedStatementPositionProvider {
    private static String[] KEYWORDS = new String[]{"SELECT", "DISTINCT"};
    /**
     * The same shared instance is returned by all three branches.
     */
    private static StatementPosition POSITION =
            new StatementPosition(PositionObject.SCHEMA, PositionObject.AGGREGATE_FUNCTION, PositionObject.FUNCTION, PositionObject.PACKAGE);

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
        if (parts.isBeforeCategory(Category.COMMA, Category.SELECT_ITEM, Category.SELECT_ITEM_ALIAS)) {
            return POSITION;
        }
        // Matchers are built anew on each call and given the token together with its position
        // taken from parts.
        if (new PreviousKeywordMatcher(KEYWORDS).match(parts.getToken(), parts.getTokenPosition())) {
            return POSITION;
        }
        if (new CurrentCategoryMatcher(Category.SELECT_ITEM, Category.SELECT_ITEM_EXPRESSION).match(parts.getToken(), parts.getTokenPosition())) {
            return POSITION;
        }
        return IStatementPosition.UNKNOWN;
    }
}
