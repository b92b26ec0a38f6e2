package com.raldaro.toad.ui.contentassist;

import com.raldaro.toad.ui.sourceviewer.SqlTemplateContext;

import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposalExtension6;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.swt.graphics.Point;

/**
 * A content assist proposal made from a template in an SQL context.
 */
public interface ISqlCompletionProposal extends ICompletionProposal, ICompletionProposalExtension6 {

    int getRelevance();

    SqlTemplateContext getSqlContext();

    Template getSqlTemplate();

    /**
     * Tells the proposal the text range selected in the viewer when it was chosen.
     */
    void updateSelectedRange(Point range);
}
