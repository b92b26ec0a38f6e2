/*
 * Part-bound node for a database object: it keeps the object as its own value and passes text and
 * image requests to the wrapped DboOutlineNode.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class PartDboOutlineNode extends PartTreeNode {

    private final DboOutlineNode node;

    public PartDboOutlineNode(DboOutlineNode node, MPart part) {
        super(node.getValue(), part);
        this.node = node;
    }

    @Override
    public StyledString getText() {
        return node.getText();
    }

    @Override
    public Image getImage() {
        return node.getImage();
    }
}
