/*
 * Builds the outline node for one detail browser part, with helpers for a part whose details are
 * not loaded yet and for a part whose collection becomes child nodes.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import com.raldaro.toad.ui.detailbrowser.ICollectionsSubpart;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public interface IPartOutlineNodeFactory {

    /**
     * Fallback factory that ignores its part and returns a blank node with no image and no part.
     */
    IPartOutlineNodeFactory DEFAULT = part -> new PartTreeNode(new Object(), null) {
        @Override
        public StyledString getText() {
            return new StyledString();
        }

        @Override
        public Image getImage() {
            return null;
        }
    };

    PartTreeNode create(MPart part);

    default PartTreeNode createNotLoaded(MPart part, String partName, ImageAdapter image) {
        // For a part name of Columns, the label reads Columns [Click to load details], with the
        // hint in qualifier style.
        final var ss = new StyledString(partName);
        ss.append(" ");
        ss.append("[Click to load details]", StyledString.QUALIFIER_STYLER);
        return OutlineNodeFactory.create(ss, image, part);
    }

    default PartTreeNode createNode(MPart part, ICollectionsSubpart dbPart, String partName, ImageAdapter image) {
        final var columnsNode = OutlineNodeFactory.create(partName, image, part);
        // Children come from the subpart's collection: a null collection gives none, and an
        // unloaded one gives a single loading node.
        columnsNode.setChildren(OutlineNodeFactory.convertCollectionToNodes(columnsNode, dbPart.getCollection(), part));
        return columnsNode;
    }
}
