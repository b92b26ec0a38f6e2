/*
 * Template context tied to a completion proposal source, whose document it passes to the base
 * class, and carrying an extra priority value. updatePosition widens the completion region to
 * start at the earlier of the current completion offset and the new position, and to end at the
 * end of the new position.
 */
package com.raldaro.toad.ui.sourceviewer;

import com.raldaro.toad.ui.contentassist.ICompletionProposalSource;

import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.templates.DocumentTemplateContext;
import org.eclipse.jface.text.templates.TemplateContextType;

/**
 * 
 * This class if for capturing the position in the SqlEditor where is occurred.
 * 
 */

public class SqlTemplateContext extends DocumentTemplateContext {

    private final ICompletionProposalSource source;
    @SuppressWarnings("unused")
    private int priority = 0;


    public SqlTemplateContext(TemplateContextType type, ICompletionProposalSource source, Position position, int priority) {
        // source.getDocument() is called before any field is set, so a null source throws here.
        super(type, source.getDocument(), position);
        this.source = source;
        this.priority = priority;
    }

    public SqlTemplateContext(TemplateContextType type, ICompletionProposalSource source, Position position) {
        // Priority defaults to 0.
        this(type, source, position,0);
    }

    public final ICompletionProposalSource getSource() {
        return source;
    }
    
    public void updatePosition(Position position){
        // For example, completion offset 10 and position (15, length 4) give offset 10 and length
        // 15 - 10 + 4 = 9, covering 10..18. With completion offset 20 instead, the result is
        // offset 15 and length 4.
        int offset = Math.min(position.getOffset(), getCompletionOffset());
        int length = position.getOffset()- offset + position.getLength();
        setCompletionOffset(offset);
        setCompletionLength(length);
    }
    
    public void setOffset(int offset){
        setCompletionOffset(offset);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

}
