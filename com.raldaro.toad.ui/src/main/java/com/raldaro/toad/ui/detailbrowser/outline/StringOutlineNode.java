/*
 * Leaf node whose label is a given styled string and whose icon comes from a given image adapter.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class StringOutlineNode extends OutlineNode<String> {

    private final IImageAdapter image;
    private final StyledString text;

    public StringOutlineNode(String str, IImageAdapter image) {
        this(new StyledString(str), image);
    }

    public StringOutlineNode(StyledString text, IImageAdapter image) {
        // The node value is the unstyled text, so wrappers built from this node get a plain String
        // as their value.
        super(text.toString());
        this.text = text;
        this.image = image;
    }

    @Override
    public StyledString getText() {
        return text;
    }

    @Override
    public Image getImage() {
        // The adapter must not be null, because it is called directly.
        return image.getImage();
    }
}
