/*
 * Offers JSON keys as completions in a SELECT when the cursor is on or just after a -> or ->>
 * extraction operator.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.qp5.StatementCat;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

class JsonExtractStatementPositionProvider implements IExtendedStatementPositionProvider {
    private final String[] JSON_EXTRACT_OPERATORS = new String[] {"->", "->>"};

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
        if (info.match(StatementCat.SELECT, ChunkType.SELECT)) {
            // The regular check and both Simple checks are all tried, and any one of them matching
            // is enough. For example, typing after col-> in a SELECT yields a position holding
            // only JSON_KEY.
            if (parts.isPreviousOrCurrent(JSON_EXTRACT_OPERATORS) 
                || parts.isCurrentSimple(JSON_EXTRACT_OPERATORS) 
                || parts.isPreviousSimple(JSON_EXTRACT_OPERATORS)) {
                return new StatementPosition(PositionObject.JSON_KEY);
            }
        }
        return IStatementPosition.UNKNOWN;
    }
}
