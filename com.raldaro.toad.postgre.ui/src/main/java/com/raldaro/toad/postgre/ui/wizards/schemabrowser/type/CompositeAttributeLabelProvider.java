/*
 * Label provider for the attribute table of a composite type: column 0 shows the name, 1 the data
 * type, 2 a checkbox image for the collation flag, and 3 the collation. Column 2 gives null text
 * and reports its cell value as an image, while other columns take images from the superclass.
 * Elements that are not WPgTypeAttribute give null text and null checkbox image.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.type;

import com.raldaro.toad.postgre.ui.wizards.model.WPgTypeAttribute;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.wizards.ObservableMapImageLabelProvider;
import com.raldaro.toad.util.functions.OptionalInstance;

import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.swt.graphics.Image;

public class CompositeAttributeLabelProvider extends ObservableMapImageLabelProvider {
	
	public CompositeAttributeLabelProvider(ObservableListContentProvider contentProvider) {
		// The four properties of each known element are observed, listed in the same order as
		// columns 0 to 3, so a change to any of them can refresh its label.
		super(Properties.observeEach(contentProvider.getKnownElements(), PojoProperties.values(WPgTypeAttribute.class, new String[] { "name", 
									"dataType", "isCollation", "collation"})));
	}
	
	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Column 2 shows only the checkbox image, so its text is always null.
		if (columnIndex == 2) {
			return null;
		}
		return OptionalInstance.of(element, WPgTypeAttribute.class)
				   .map(a -> getText(a, columnIndex))
				   .orElseGet(() -> null);
	}

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// Returns null for every column; the column 2 image comes from getCellValueImage instead.
		return null;
	}
	
	private Image getCheckboxImage(WPgTypeAttribute attribute) {
		return attribute.getIsCollation() ? ImageAdapter.CHECKBOX_CHECKED.getImage() : ImageAdapter.CHECKBOX_UNCHECKED.getImage();
	}

	private String getText(WPgTypeAttribute attribute, int columnIndex) {
		switch (columnIndex) {
		case 0:
			return attribute.getName();
		case 1:
			return attribute.getDataType();
		case 2:
			return null;
		case 3:
			return attribute.getCollation();
		default: 
			// Indexes beyond 3 give an empty string, not null.
			return "";
		}
	}
	
	@Override
	protected Image getCellValueImage(Object element, int columnIndex) {
		if (columnIndex == 2) {
			return OptionalInstance.of(element, WPgTypeAttribute.class)
									.map(this::getCheckboxImage)
									.orElseGet(() -> null);
		}
		// Columns other than 2 fall back to the superclass column image.
		return super.getColumnImage(element, columnIndex);
	}
	
	@Override
	protected boolean isCellValueImage(Object element, int columnIndex) {
		if (columnIndex == 2) {
			return true;
		}
		return false;
	}
}
