/*
 * Draws the Save Editor check box column of the multi-editor save table. The checked state comes
 * from the saveEditor flag of the part's SaveableUserResponse, and a row shows no check box when
 * the part, or the worksheet part linked under "worksheetPart" in its context, is not dirty.
 */
package com.raldaro.toad.edge.common.save;

import com.raldaro.toad.ui.util.SaveableUserResponse;
import com.raldaro.toad.ui.wizards.CheckBoxLabelProvider;

import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;

class EditorSaveCheckLabelProvider extends CheckBoxLabelProvider {

    @Override
    public boolean isChecked(Object element, int columnIndex) {
        MPart mPart = (MPart) element;
        IEclipseContext partContext = mPart.getContext();
        SaveableUserResponse userResponse = partContext.get(SaveableUserResponse.class);
        // No response in the context, for example after the controller's clear, draws as
        // unchecked.
        if (userResponse != null) {
            return userResponse.isSaveEditor();
        } else {
            return false;
        }
    }

    @Override
    protected boolean isEnabled(Object element, int columnIndex) {
        MPart mPart = (MPart) element;
        IEclipseContext partContext = mPart.getContext();
        MPart worksheetPart = (MPart) partContext.get("worksheetPart");
        // orElse evaluates mPart.isDirty() even when a worksheet part is found; only its result is
        // ignored then.
        return Optional.ofNullable(worksheetPart).map(MDirtyable::isDirty).orElse(mPart.isDirty());
    }

    @Override
    public Image getImage(Object element, int columnIndex) {
        // A disabled row returns no image, so no check box is drawn, and measure below is skipped
        // for it as well.
        if (isEnabled(element, columnIndex)) {
            return super.getImage(element, columnIndex);
        }
        return null;
    }

    @Override
    protected void measure(Event event, Object element) {
        if (isEnabled(element, event.index)) {
            super.measure(event, element);
        }
    }
}
