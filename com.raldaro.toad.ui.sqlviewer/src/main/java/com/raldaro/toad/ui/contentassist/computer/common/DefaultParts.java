/*
 * Builds the base Parts from a completion info, taking the language from the source's viewer
 * rather than from its connector as TableParts does.
 */
package com.raldaro.toad.ui.contentassist.computer.common;

import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;

public class DefaultParts extends Parts {

    public DefaultParts(CompletionProposalInfo info) {
        super(info.chunkInfo, info.offset, info.getTokenContainer(), info.getSource().getViewer().getLanguage(), info.token, info.tokenPosition);
    }

}
