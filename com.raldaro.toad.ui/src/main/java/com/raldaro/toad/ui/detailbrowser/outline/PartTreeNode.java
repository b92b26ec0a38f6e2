/*
 * Tree node tied to one MPart, so that selecting it in the outline can select that part in its
 * container.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import com.raldaro.toad.ui.detailbrowser.IDetailBrowserSubpartPart;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.TreeNode;

public abstract class PartTreeNode extends TreeNode implements IOutlineNode {

    private final MPart part;

    public PartTreeNode(Object value, MPart part) {
        super(value);
        this.part = part;
    }

    /**
     * Selects the part in its parent container, then activates the part's object if it is a detail
     * browser subpart. The part must have a parent container.
     */
    public void setPartSelected() {
        part.getParent().setSelectedElement(part);
        OptionalInstance.of(part.getObject(), IDetailBrowserSubpartPart.class)
                .ifPresent(IDetailBrowserSubpartPart::activatePart);
    }

    public boolean isPartSelected() {
        // Compares by identity with the container's selected element.
        if (part.getParent().getSelectedElement() == part) {
            return true;
        }
        return false;
    }

}
