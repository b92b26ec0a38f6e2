/*
 * When the current token is a [ punctuation mark, reuses the category-based lookup on the token
 * just before the bracket, so what is offered inside brackets depends on what the bracket follows.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;

class LeftSquareBracketStatementPositionProvider implements IExtendedStatementPositionProvider {

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
        IToken token = parts.getToken();
        if (token != null) {
            if (token.match("[", Category.PUNCTUATION)) {
                IToken previousToken = parts.getPreviousToken();
                if (previousToken != null) {
                    // The result is passed through unchanged, so it may itself be UNKNOWN.
                    return CategoryStatementPositionProvider.getStatementPosition(previousToken.getCategory());
                }
            }
        }
        return IStatementPosition.UNKNOWN;
    }
}
