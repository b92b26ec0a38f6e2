/*
 * Shows Boolean cell values as checkbox images: any cell whose observed value is a Boolean gets a
 * checked or unchecked image and no text.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.swt.graphics.Image;

public class ObservableMapCheckBoxLabelProvider extends ObservableMapImageLabelProvider {

    public ObservableMapCheckBoxLabelProvider(final IObservableMap[] attributeMaps) {
        super(attributeMaps);
    }

    @Override
    protected Image getCellValueImage(final Object element, final int columnIndex) {
        // Unboxes the value; callers must first check isCellValueImage, since a null or
        // non-Boolean value would fail here.
        return (Boolean) columnValueMaps[columnIndex].get(element) ? ImageAdapter.CHECKBOX_CHECKED.getImage() : ImageAdapter.CHECKBOX_UNCHECKED.getImage();
    }

    @Override
    protected boolean isCellValueImage(final Object element, final int columnIndex) {
        return columnValueMaps[columnIndex].get(element) instanceof Boolean;
    }

}
