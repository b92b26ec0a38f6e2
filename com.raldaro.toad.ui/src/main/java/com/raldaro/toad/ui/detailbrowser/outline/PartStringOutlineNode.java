/*
 * Part-bound node for a text label: it takes the wrapped StringOutlineNode's plain string as its
 * value and returns that node's styled text and image.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class PartStringOutlineNode extends PartTreeNode {

    private final StringOutlineNode node;

    public PartStringOutlineNode(StringOutlineNode node, MPart part) {
        super(node.getValue(), part);
        this.node = node;
    }

    @Override
    public Image getImage() {
        return node.getImage();
    }

    @Override
    public StyledString getText() {
        return node.getText();
    }
}
