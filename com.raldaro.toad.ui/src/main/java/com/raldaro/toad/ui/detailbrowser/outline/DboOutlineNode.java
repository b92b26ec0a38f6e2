/*
 * Outline tree node for a database object. Its label comes from a styled-text provider that the
 * object's database system factory supplies, and its icon comes from the image provider, except
 * that an index column borrows its parent's icon.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public class DboOutlineNode<T extends IDbo> extends OutlineNode<T> {
    public DboOutlineNode(T value) {
        super(value);
    }

    @Override
    public StyledString getText() {
        final var labelHelper = DatabaseSystemUIFactories.getFactory(getValue()).getOEDboStyledTextProvider();
        // The provider is a visitor: accept lets it build the text for this object, and the text
        // is read back next, so these two calls must stay in this order.
        getValue().accept(labelHelper);
        return labelHelper.getStyledText();
    }

    @Override
    public Image getImage() {
        // An index column shows its parent's image. Any other object, or a column whose parent
        // lookup yields nothing, falls back to the object's own image.
        return OptionalInstance.of(getValue(), IIndexColumn.class)
                .map(IIndexColumn::getParent)
                .map(DboImageProvider::get)
                .orElseGet(() -> DboImageProvider.get(getValue()))
                .getImage();
    }
}
