/*
 * Outline node for parsed text info, labelled with that text.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import com.raldaro.toad.qp5.IPositionInfo;
import com.raldaro.toad.qp5.ITextInfo;
import com.raldaro.toad.ui.images.IconFactory;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class TextInfoOutlineNode<T extends ITextInfo> extends OutlineNode<T> {
    public TextInfoOutlineNode(T value) {
        super(value);
    }

    @Override
    public Image getImage() {
        // The cast requires every value to also implement IPositionInfo, whose position info
        // chooses the icon.
        return IconFactory.get((IPositionInfo) getValue());
    }

    @Override
    public StyledString getText() {
        return new StyledString(getValue().getText());
    }
}
