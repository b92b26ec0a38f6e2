/*
 * Reports whether the worksheet is the active status source, and supplies an empty default status
 * message. It counts as active when the worksheet part is the focused part or when its result
 * parent part is the active editor.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.services.IStatusEventProvider;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.ui.services.e4.EditorsService;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

public class WorksheetStatusEventProvider implements IStatusEventProvider {

    @Inject
    private EPartService partService;

    @Inject
    private EditorsService editorsService;

    @Inject
    private MPart worksheetPart;

    @Inject
    @Named("result_parent_part")
    private MPart worksheetParentPart;

    @Override
    public boolean isActive() {
        // && binds tighter than ||, so this is (active part equals worksheet) || (parent part
        // equals active editor); an absent editor maps to null, which never equals the parent
        // part.
        if (partService.getActivePart() != null && partService.getActivePart().equals(worksheetPart) || worksheetParentPart.equals(editorsService.getActiveEditor().orElse(null))) {
            return true;
        }

        return false;
    }

    @Override
    public StatusMessageEvent getDefaultStatusMessage() {
        return StatusMessageEvent.EMPTY;
    }

}
