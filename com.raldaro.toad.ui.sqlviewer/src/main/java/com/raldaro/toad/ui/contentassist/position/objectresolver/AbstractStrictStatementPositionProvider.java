package com.raldaro.toad.ui.contentassist.position.objectresolver;

import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;

/**
 * Position provider whose matching flow cannot be overridden: subclasses
 * only supply the statement, chunk type, previous keyword and current
 * category checks.
 */
public abstract class AbstractStrictStatementPositionProvider extends AbstractStatementPositionProvider {

    /**
     * Final so that subclasses cannot bypass the gating in the base matching flow.
     */
    @Override
    public final IStatementPosition getPosition(final CompletionProposalInfo info, final Parts parts) {
        return super.getPosition(info, parts);
    }
}
