/*
 * Recognises when the cursor is inside the argument list of a call and decides what to offer
 * there. isParamPosition accepts a token already categorised as a parameter, or a position just
 * after a call's opening bracket or after a comma between parameters. getPosition then asks the
 * platform-specific content assist provider for the source's connector, keyed by callable name and
 * parameter index. It uses that answer when it is non-empty and otherwise falls back to the
 * generic expression objects.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.contentassist.ICompletionProposalSource;
import com.raldaro.toad.ui.contentassist.IPlatformSpecificContentAssistProvider;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

class ParamStatementPositionProvider implements IExtendedStatementPositionProvider {
    private static final StatementPosition POSITION = new StatementPosition(EXPRESSION_OBJECTS);

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {
        if (isParamPosition(parts)) {
            ICompletionProposalSource source = info.getSource();
            if (source != null) {
                IPlatformSpecificContentAssistProvider platformSpecificContentAssistProvider =
                        UIRegistry.getSpecificContentAssistProvider(source.getConnector());
                
                // Platform-specific objects for this parameter, if any
                PositionObject[] positionObject = platformSpecificContentAssistProvider.getPositionObjects(
                    parts.getCallableName(), parts.getParamPosition());
                // A null array and an empty array both mean there is no platform-specific answer,
                // and both lead to the generic POSITION below.
                if ((positionObject != null) && (positionObject.length > 0)) {
                    return new StatementPosition(positionObject);
                }
            }

            // Also reached when the info has no source, so the generic expression objects are
            // offered without consulting any platform.
            return POSITION;
        }
        return IStatementPosition.UNKNOWN;
    }

    protected boolean isParamPosition(Parts parts) {
        if (parts.isCurrentSimple(Category.PARAM)) {
            return true;
        }
        // Both the regular and the Simple form of each before-category test are checked; any one
        // matching is enough.
        if (parts.isBeforeCategory(Category.LEFT_BRACKET, Category.CALL) || parts.isBeforeCategory(Category.COMMA, Category.PARAM)
                || parts.isBeforeCategorySimple(Category.LEFT_BRACKET, Category.CALL) || parts.isBeforeCategorySimple(Category.COMMA, Category.PARAM)) {
            return true;
        }
        return false;
    }
}
