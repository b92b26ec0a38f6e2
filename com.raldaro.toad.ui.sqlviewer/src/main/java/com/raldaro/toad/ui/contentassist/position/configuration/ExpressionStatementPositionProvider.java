/*
 * Decides when general expression objects should be proposed, for conditions and for assigned
 * values. It tries three routes in order: an operator placed after a condition or assignment
 * category, a caret token with an expression or condition category, and a previous AND, OR, WHERE
 * or HAVING keyword. Each route returns the same shared POSITION.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.TokenPosition;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

class ExpressionStatementPositionProvider implements IExtendedStatementPositionProvider {
          
    private static final StatementPosition POSITION = new StatementPosition(EXPRESSION_OBJECTS);
    private static final Category[] OPERATORS = new Category[] { Category.EQUALS, Category.SIMPLE_OPERATOR }; 
    private static final Category[] BEFORE_OPERATORS_CATEGORIES = new Category[] {
            Category.WHERE_ITEM, Category.JOIN_ON, Category.HAVING_ITEM,
            Category.FIRST_WHERE_ITEM, Category.FIRST_JOIN_ON_ITEM, Category.FIRST_HAVING_ITEM, Category.ASSIGN_RHS }; 
    private static final Category[] CATEGORIES = new Category[] {
            Category.EXPR,
            Category.FIRST_HAVING_ITEM,
            Category.FIRST_JOIN_ON_ITEM,
            Category.FIRST_WHERE_ITEM,
            Category.WHERE_ITEM,
    };
    
    private static final String[] EXPR = new String[] {
        "AND", "OR", "WHERE", "HAVING"
    };

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
        if (matchBeforeOperators(info, parts)) {
            return POSITION;
        }
        
        IToken token = parts.getToken();
        if (token != null) {
            if (parts.getTokenPosition() == TokenPosition.CURRENT) {
                for (Category category : CATEGORIES) {
                    if (token.hasCategory(new Category[] { category })) {
                        return POSITION;
                    }
                }

            } else if (parts.getTokenPosition() == TokenPosition.PREVIOUS) {
                // The token before the keyword must not be an EXCEPTION token or CREATE. This
                // leaves WHEN e OR to the exception provider and keeps CREATE OR REPLACE from
                // being read as a condition. With no earlier token, the keyword alone is enough.
                for (String keyword : EXPR) {
                    if (token.match(keyword) && (parts.getPreviousToken() == null
                            || !parts.getPreviousToken().hasCategory(new Category[] { Category.EXCEPTION })
                            && !parts.getPreviousToken().match("CREATE"))) {
                        return POSITION;
                    }
                }
            }
        }

        return IStatementPosition.UNKNOWN;
    }

    private boolean matchBeforeOperators(CompletionProposalInfo info, Parts parts) {
        for (Category cat : OPERATORS) {
            // The isLastTwo test ignores cat, so when it holds the first pass already returns
            // true. Otherwise each operator category is checked against
            // BEFORE_OPERATORS_CATEGORIES in turn.
            if (parts.isBeforeCategory(cat, BEFORE_OPERATORS_CATEGORIES) || parts.isLastTwo("WHERE", "(")) {
                return true;
            }
        }
        return false;
    }
}
