/*
 * Placeholder node with a fixed Loading... label and the loading icon, used while a collection is
 * not yet loaded.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;

public class LoadingCollectionOutlineNode extends LabelOutlineNode {
    public LoadingCollectionOutlineNode() {
        super("Loading...");
    }

    @Override
    public Image getImage() {
        return ImageAdapter.LOADING.getImage();
    }
}
