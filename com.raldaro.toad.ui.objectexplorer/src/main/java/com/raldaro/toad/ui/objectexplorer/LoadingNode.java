/*
 * Placeholder tree node labelled "Loading..." with the refresh image, built on its own label
 * folder with every flag off.
 */
package com.raldaro.toad.ui.objectexplorer;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;

import org.eclipse.jface.viewers.StructuredViewer;

/**
 *
 * Virtual "Loading... " node without children.
 *
 */
public class LoadingNode extends ModelNode {

    public LoadingNode(IDbo model, IModelNode parent, StructuredViewer viewPart) {
        super(model, new LabelFolderStructure("Loading...", ImageAdapter.REFRESH.getName(), false, false, false, false), parent, viewPart);
    }

    /**
     * Reports no children, so the viewer offers no expansion for the placeholder.
     */
    @Override
    public boolean hasChildren() {
        return false;
    }

}
