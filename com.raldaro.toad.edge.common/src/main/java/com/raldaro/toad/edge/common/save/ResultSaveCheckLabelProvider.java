/*
 * Draws the result-save checkbox column of the save table. A row's checked state comes from the
 * SaveableUserResponse in its part's context. The checkbox only appears when that context holds a
 * result editor that is dirty, so rows with nothing to save show an empty cell.
 */
package com.raldaro.toad.edge.common.save;

import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.util.SaveableUserResponse;
import com.raldaro.toad.ui.wizards.CheckBoxLabelProvider;

import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;

class ResultSaveCheckLabelProvider extends CheckBoxLabelProvider {
	@Override
	public boolean isChecked(Object element, int columnIndex) {
		MPart mPart = (MPart) element;
		IEclipseContext partContext = mPart.getContext();
		SaveableUserResponse userResponse = partContext.get(SaveableUserResponse.class);
		// A row with no stored response yet reads as unchecked.
		if (userResponse != null) {
			return userResponse.isSaveResult();
		} 
		return false;
	}

	@Override
	protected boolean isEnabled(Object element, int columnIndex) {
		MPart mPart = (MPart) element;
		IEclipseContext partContext = mPart.getContext();
		
		IE4ResultEditorPart resultPart = partContext.get(IE4ResultEditorPart.class);
		return Optional.ofNullable(resultPart).map(IE4ResultEditorPart::isDirty).orElse(Boolean.FALSE);
	}

	@Override
	public Image getImage(Object element, final int columnIndex) {
		// Returning null hides the checkbox image on rows that are not enabled, such as parts
		// without a result editor.
		if (isEnabled(element, columnIndex)) {
			return super.getImage(element, columnIndex);
		}
		return null;
	}
	
	@Override
	protected void measure(Event event, Object element) {
		// Skipping the superclass measure keeps disabled rows from being sized for a checkbox
		// image.
		if (isEnabled(element, event.index)) {
			super.measure(event, element);
		}
	}
}
