/*
 * Tells whether the token under the cursor is a keyword that fits the enclosing statement
 * category. It looks the category up in a small table that maps categories to allowed keywords.
 */
package com.raldaro.toad.ui.contentassist.position.objectresolver;

import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.computer.IContentAssistKeywords;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;

class CurrentKeywordStmtVarArgsCallMatcher implements IContentAssistKeywords {

    /**
     * Order matters. The lookup stops at the first criterion whose category matches, so a later
     * criterion with the same category would never be tested.
     */
    private enum Criteria {
        /**
         * ASSIGN accepts ELSE, ELSEIF or LOOP as the current token. BLOCK accepts only LOOP.
         */
        ASSIGN(new String[] { "ELSE", "ELSEIF", "LOOP" }, StatementCat.ASSIGN),
        IF(new String[] { "IF" }, StatementCat.IF),
        CASE(new String[] { "CASE" }, StatementCat.CASE_STMT),
        FOR(new String[] { "FOR" }, StatementCat.FOR_LOOP),
        FORALL(new String[] { "FORALL" }, StatementCat.FOR_ALL_LOOP),
        BLOCK(new String[] { "LOOP" }, StatementCat.BLOCK);
        
	public String[] keywords;
        public final StatementCat statementCat ;

        Criteria(final String[] keywords, final StatementCat statementCat, final PositionObject ... objects) {
            this.statementCat = statementCat;
            this.keywords = keywords;
        }
    }

    public CurrentKeywordStmtVarArgsCallMatcher() {
    }

    public boolean matchStatementAndKeyword(final CompletionProposalInfo info, final Parts parts) {
        // Without a current token nothing can match, so false is returned before any category
        // lookup.
        if (parts.getToken() == null)
            return false;

        for (final Criteria c : Criteria.values()) {
            // The first matching category decides. Inside an IF statement, only a current "IF"
            // returns true, and a false result does not fall through to the other criteria.
            if (info.matchStmtCat(c.statementCat))
                return parts.isCurrent(c.keywords);
        }
        // The statement category is not in the table.
        return false;
    }
}
