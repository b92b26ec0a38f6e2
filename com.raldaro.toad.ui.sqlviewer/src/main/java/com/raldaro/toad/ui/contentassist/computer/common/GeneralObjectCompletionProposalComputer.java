/*
 * Proposes general database objects. It switches on when an identifier is expected, after a TO
 * token, or when the chunk is invalid or unclassified, and then picks the statement position the
 * base class works from.
 */
package com.raldaro.toad.ui.contentassist.computer.common;

import com.raldaro.toad.qp5.ChunkType;
import com.raldaro.toad.qp5.TokenPosition;
import com.raldaro.toad.ui.contentassist.ICompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.computer.AbstractModelCompletionProposalComputer;
import com.raldaro.toad.ui.contentassist.computer.ComputerActivationCriteria;
import com.raldaro.toad.ui.contentassist.position.configuration.StatementPositionResolver;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

/**
 * Computer for general database object proposals.
 */
public class GeneralObjectCompletionProposalComputer extends AbstractModelCompletionProposalComputer {

    @Override
    protected ComputerActivationCriteria createActivationCriteria() {
        return new ComputerActivationCriteria();
    }

    @Override
    public boolean isActive(ICompletionProposalInfo info) {
        if (info instanceof CompletionProposalInfo) {
            // Keeps the given info, so the no-argument isActive and detectPosition read the same
            // object; a null info makes the result false.
            this.info = (CompletionProposalInfo) info;
        }
        return info == null || !isActive() ? false : true;
    }

    @Override
    public boolean isActive() {
        // Any one of these is enough: an identifier is expected, the previous token is TO, the
        // info is invalid, or the chunk type is UNKNOWN.
        return info.isIdentifierExpected || isGrantToPosition() || !info.isValid()
                || info.chunkInfo.getChunkType() == ChunkType.UNKNOWN ? true : false;
    }

    private boolean isGrantToPosition() {
        return info.getParts().isPrevious("TO");
    }

    @Override
    protected IStatementPosition detectPosition() {
        // The grouping is (UNKNOWN chunk and token position not PREVIOUS and no previous token) OR
        // an invalid info. Either case gives a plain STATEMENT_ALLOWED position; otherwise
        // StatementPositionResolver decides.
        return info.matchChunkType(ChunkType.UNKNOWN)
                && info.tokenPosition != TokenPosition.PREVIOUS && info.getParts().getPreviousToken() == null
                || !info.isValid() ? new StatementPosition(PositionObject.STATEMENT_ALLOWED) : StatementPositionResolver.getPosition(info);
    }
}
