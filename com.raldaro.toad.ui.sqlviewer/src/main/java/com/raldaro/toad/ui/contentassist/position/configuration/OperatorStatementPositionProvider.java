/*
 * Decides what to offer right after an = or a simple operator. In an UPDATE, an assignment target
 * followed by = or an operator as the last two parts yields functions, packages and schemas, as
 * the example comment shows. Otherwise, when the cursor token is such an operator, the category of
 * the token before it goes to CategoryStatementPositionProvider. That answer is used unless it is
 * UNKNOWN.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.IToken;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

class OperatorStatementPositionProvider implements IExtendedStatementPositionProvider {
    /**
     * The same instance is returned on every UPDATE match, so any change made to it would show up
     * in later results.
     */
    private static final StatementPosition POSITION =
            new StatementPosition(PositionObject.FUNCTION, PositionObject.PACKAGE, PositionObject.SCHEMA);

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
        // UPDATE XXX.YYYY SET SOMETHING = /|
        if (info.match(StatementCat.UPDATE, ChunkType.UPDATE)) {
            if (parts.isLastTwo(Category.ASSIGN_LHS, Category.EQUALS) || parts.isLastTwo(Category.ASSIGN_LHS, Category.SIMPLE_OPERATOR)) {
                return POSITION;
            }
        }
        // This second check uses info.token and the chunk's token list rather than parts. It runs
        // for any statement type, including an UPDATE whose first check failed.
        IToken token = info.token;
        if (token != null && token.hasCategory(Category.EQUALS, Category.SIMPLE_OPERATOR)) {
            IToken previousToken = info.chunkInfo.getPreviousToken(token);
            if (previousToken != null) {
                IStatementPosition position = CategoryStatementPositionProvider.getStatementPosition(previousToken.getCategory());
                if (position != IStatementPosition.UNKNOWN) {
                    return position;
                }
            }
        }
        return IStatementPosition.UNKNOWN;
    }
}
