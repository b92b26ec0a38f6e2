/*
 * Base for refactoring changes that edit a worksheet's document. The change is titled with the
 * worksheet part's label and reports that part as its only affected object. It also supplies a
 * preview node that carries the worksheet icon. A mutable set of edits found by regular-expression
 * search is kept here, and callers fill it through the set returned by getRegexEdits.
 */
package com.raldaro.toad.ui.refactoring.changes;

import com.raldaro.toad.ui.images.ImageAdapter;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ltk.core.refactoring.DocumentChange;
import org.eclipse.ltk.ui.refactoring.TextEditChangeNode;
import org.eclipse.text.edits.TextEdit;

public abstract class WorksheetTextChange extends DocumentChange {
    private final MPart part;

    /**
     * @param part The worksheet this will change 
     * @param document The document this will perform the change on and created edits from.
     */
    public WorksheetTextChange(MPart part, IDocument document) {
        super(part.getLabel(), document);
        this.part = part;
    }
    
    @Override
    public Object[] getAffectedObjects() {
        return new Object[] { part };
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getAdapter(Class<T> adapter) {
        // Only the TextEditChangeNode adapter is replaced, so the refactoring preview shows this
        // change with the worksheet image; every other adapter request goes to DocumentChange.
        if (adapter == TextEditChangeNode.class) {
            return (T) new TextEditChangeNode(this) {
                @Override
                public ImageDescriptor getImageDescriptor() {
                    return ImageAdapter.WORKSHEET.getImageDescriptor();
                }
            };
        }
        return super.getAdapter(adapter);
    }
    
    /**
     * Package-visible and returned directly by getRegexEdits, so anything added through the getter
     * lands in this set.
     */
    Set<TextEdit> regexEdits = new HashSet<>();
    /** 
     * Returns the regular-expression edits of this <code>WorksheetTextChange</code>
     */
    public Set<TextEdit> getRegexEdits() {
        return regexEdits;
    }
}
