/*
 * Decides when the caret is at a type name for an attribute or column, so that ATTRIBUTE_TYPE
 * objects are proposed.
 */
package com.raldaro.toad.ui.contentassist.position.configuration;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.qp5.Parts;
import com.raldaro.toad.ui.contentassist.PositionObject;
import com.raldaro.toad.ui.contentassist.preprocess.CompletionProposalInfo;
import com.raldaro.toad.ui.contentassist.preprocess.IStatementPosition;
import com.raldaro.toad.ui.contentassist.preprocess.StatementPosition;

class AttributeTypeStatementPositionProvider implements IExtendedStatementPositionProvider {

    private static final StatementPosition position = new StatementPosition(PositionObject.ATTRIBUTE_TYPE);

    @Override
    public IStatementPosition getPosition(CompletionProposalInfo info, Parts parts) {

        // Two routes lead to the same shared position: the caret token is already an attribute
        // type, or the token before it is a type attribute spec or a column spec, after which a
        // type is expected.
        if (parts.isCurrent(new Category[] { Category.ATTRIBUTE_TYPE })) {
            return position;
        }
        else if (parts.isPrevious(new Category[] { Category.TYPE_ATTRIBUTE_SPEC, Category.COLUMN_SPEC })) {
            return position;
        }
        return IStatementPosition.UNKNOWN;
    }
}
