/*
 * Base tree node that keeps a typed value, labels itself with the value's toString and has no
 * image; subclasses override either one.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.swt.graphics.Image;

public class OutlineNode<T> extends TreeNode implements IOutlineNode {
    public OutlineNode(T value) {
        super(value);
    }

    @Override
    public StyledString getText() {
        return new StyledString(getValue().toString());
    }

    @Override
    public Image getImage() {
        return null;
    }

    /**
     * The unchecked cast relies on the constructor having stored a T.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T getValue() {
        return (T) super.getValue();
    }
}
