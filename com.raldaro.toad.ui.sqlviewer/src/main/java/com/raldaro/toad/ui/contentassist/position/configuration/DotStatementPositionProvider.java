/*
 * Handles a dot by looking up the category of the token before it in
 * CategoryStatementPositionProvider. The objects offered after the dot are then those configured
 * for that category.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;

class DotStatementPositionProvider implements IExtendedStatementPositionProvider {

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
        IToken token = parts.getToken();
        if (token != null) {
            // Any token that is not a DOT ends the check. A null token, or no token before the
            // dot, also gives UNKNOWN.
            if ( !token.hasCategory(new Category[] { Category.DOT })) {
                return IStatementPosition.UNKNOWN;
            }

            IToken previous = parts.getPreviousToken();
            if (previous != null) {
                return CategoryStatementPositionProvider.getStatementPosition(previous.getCategory());
            } else {
                return IStatementPosition.UNKNOWN;
            }
        }

        return IStatementPosition.UNKNOWN;
    }
}
