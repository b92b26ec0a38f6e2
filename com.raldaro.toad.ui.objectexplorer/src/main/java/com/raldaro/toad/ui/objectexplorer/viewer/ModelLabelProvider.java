/*
 * Renders object explorer nodes as styled tree cells: the node's own styled text and image, plus,
 * for label folders, an icon chosen by name and an optional object count. update copies getImage
 * and getStyledText into the cell, and getText returns the same text without styling.
 */
package com.raldaro.toad.ui.objectexplorer.viewer;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ILabelFolderStructure;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Locale;

import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

public class ModelLabelProvider extends StyledCellLabelProvider implements ILabelProvider, DelegatingStyledCellLabelProvider.IStyledLabelProvider {

	@Override
	public void update(ViewerCell cell) {
		cell.setImage(getImage(cell.getElement()));
		StyledString text = getStyledText(cell.getElement());
		cell.setText(text.getString());
		cell.setStyleRanges(text.getStyleRanges());

		super.update(cell);
	}

	@Override
	public Image getImage(Object element) {
		if (element instanceof IModelNode) {
			IFolderStructure structure = ((IModelNode) element).getFolderStructure();
			if (structure instanceof ILabelFolderStructure) {
				// Locale.US keeps the lowercasing independent of the user's locale; for example,
				// an image name "Stored Procedures" becomes the icon key "stored-procedures".
				return IconFactory.getImage(((ILabelFolderStructure) structure).getImageName().toLowerCase(Locale.US).replaceAll(" ", "-"));
			}
			else {
				return ((IModelNode) element).getImage();
			}
		} else {
			return null;
		}
	}

	@Override
	public StyledString getStyledText(Object element) {
		// Elements that are not IModelNode yield an empty StyledString rather than null, so update
		// and getText always receive a string.
		StyledString styledText = new StyledString();
		OptionalInstance.of(element, IModelNode.class).ifPresent(mn -> addStyle(styledText, mn));
		return styledText;
	}

	private void addStyle(StyledString styledText, IModelNode modelNode) {
		StyledString modelStyledText = modelNode.getStyledText();
		styledText.append(modelStyledText);
		OptionalInstance.of(modelNode.getFolderStructure(), ILabelFolderStructure.class).ifPresent(fs -> addStyle(styledText, modelNode, fs));
	}

	private void addStyle(StyledString styledText, IModelNode modelNode, ILabelFolderStructure labelFolderStructure) {
		// The count is appended only when the object count preference is on and the folder is
		// countable, and it is drawn in the counter style after the node text.
		if (EdgePreferences.getInstance().isObjectCount() && labelFolderStructure.isCountable()) {
			styledText.append(modelNode.getCountString(), StyledString.COUNTER_STYLER);
		}
	}

	@Override
	public String getText(Object element) {

		return getStyledText(element).getString();
	}
}
