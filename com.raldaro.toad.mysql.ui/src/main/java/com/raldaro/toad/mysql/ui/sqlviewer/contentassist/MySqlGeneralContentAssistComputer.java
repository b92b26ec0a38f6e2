/*
 * Widens when general object completion applies: besides the base conditions, it activates where
 * the current token expects an identifier or the chunk being edited is compilable.
 */
package com.raldaro.toad.mysql.ui.sqlviewer.contentassist;

import com.raldaro.toad.model.Category;
import com.raldaro.toad.ui.contentassist.computer.common.GeneralObjectCompletionProposalComputer;

/**
 * Extension of {@link GeneralObjectCompletionProposalComputer}. The {@link #isActive()}
 * method is overriden to support procedural parts.
 */
public class MySqlGeneralContentAssistComputer extends GeneralObjectCompletionProposalComputer {

    @Override
    public boolean isActive() {
        if (super.isActive() || isIdentifierExpected() || isProceduralPart()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isProceduralPart() {
        // info.chunkInfo is read without a null check, and this is reached only when the other two
        // tests in isActive fail.
        return info.chunkInfo.isCompilable();
    }

    private boolean isIdentifierExpected() {
        // A null token never qualifies. Otherwise the token qualifies by any listed category, such
        // as a column spec or variable declaration, or by following RETURNS, as in a function's
        // return type.
        if (info.token != null
            && (info.token.hasCategory(Category.PUNCTUATION, Category.PARAM, Category.DOT, Category.VAR_DECL,
                    Category.PARAM_SPEC, Category.COLUMN_SPEC) || isPrevious("RETURNS"))) {
            return true;
        }
        return false;
    }

}
