/*
 * Selects and scrolls to a JSON outline node's range in a source viewer. The range starts at the
 * offset chosen by getOffset, which JsonOutlinePage's copy also uses, and ends at the value's end
 * offset.
 */
package com.raldaro.toad.ui.sourceviewer;

import com.raldaro.toad.qp5.IExpression;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import java.util.Objects;

public class OutlineNodeToJsonViewer {
    private final ITeeSourceViewer sourceViewer;
    
    public OutlineNodeToJsonViewer(ITeeSourceViewer source) {
        this.sourceViewer =  Objects.requireNonNull(source);
    }
    
    public void select(AbstractJsonOutlineNode element) {
        IExpression expression = element.getValue();
        int offset = getOffset(element, expression);
        // For example, a key at 10 and a value ending at 21 give length 11.
        int length = expression.getEndOffset() - offset;
        this.sourceViewer.setSelectedRange(offset, length);
        this.sourceViewer.revealRange(offset, length);
    }

    /**
     * Nodes with a non-null parent token start at that token, so the key is included. All other
     * nodes start at their value expression.
     */
    static int getOffset(AbstractJsonOutlineNode element, IExpression expression) {
        if (element instanceof IJsonOutlineNodeWithParent) {
            IJsonOutlineNodeWithParent outlineNodeWithParent = (IJsonOutlineNodeWithParent) element;
            if(outlineNodeWithParent.getParentToken() != null) {
                return outlineNodeWithParent.getParentToken().getOffset();
            }
        }
        return expression.getOffset();
    }
}
