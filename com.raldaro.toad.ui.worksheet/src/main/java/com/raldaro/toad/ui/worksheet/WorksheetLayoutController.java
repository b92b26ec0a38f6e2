/*
 * Keeps the worksheet's result layout and its two toolbar toggle buttons in line with the
 * rsVertical preference. After injection, the post-construct step reads the preference and selects
 * one of the vertical and horizontal tool items while clearing the other. Each later change of the
 * preference first switches the result controller's layout, then repeats the same button update.
 * The buttons are looked up through the model service within the injected part.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.ui.execution.result.api.IResultController;

import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;
import org.eclipse.e4.ui.workbench.modeling.EModelService;

@SuppressWarnings("restriction")
public class WorksheetLayoutController {

    @Inject
    private EModelService modelService;

    @Inject
    private MPart part;

    private final IResultController resultController;

    /**
     * Constructs a new WorksheetLayoutController with specified
     * resultController.
     * 
     * @param resultController
     */
    public WorksheetLayoutController(IResultController resultController) {
        this.resultController = resultController;
    }

    /**
     * Also runs at the end of each preference event, so it must stay safe to call repeatedly; it
     * only sets selection states.
     */
    @PostConstruct
    public void setWorksheetToolbarLayoutButtonStates() {
        // Read from the shared preference store each time, so both the startup and event paths use
        // the value stored at that moment.
        boolean currentAligment = EdgePreferencesStore.getInstance().getBoolean("com.raldaro.toad.rsVertical");
        setToolItemState("com.raldaro.toad.ui.worksheet.handledtoolitem.resultvertical", currentAligment);
        // The horizontal button always gets the opposite state, so exactly one of the two is shown
        // selected when both are found.
        setToolItemState("com.raldaro.toad.ui.worksheet.handledtoolitem.resulthorizontal", !currentAligment);
    }

    private void setToolItemState(String toolItemId, boolean stateValue) {
        List<MToolItem> elements =
                modelService.findElements(part, toolItemId, MToolItem.class, Collections.emptyList(), 64);
        // If no tool item matches the id, nothing changes; if several match, only the first is
        // updated.
        if (elements.iterator().hasNext()) {
            MToolItem toolItem = elements.iterator().next();
            toolItem.setSelected(stateValue);
        }
    }

    @Inject
    @Optional
    public void verticalAligmentPreferenceEvent(
            @Preference(value = "com.raldaro.toad.rsVertical", nodePath = "com.raldaro.toad") boolean isVerticalAligment) {
        // true maps to VERTICAL and false to HORIZONTAL; the layout is switched before the buttons
        // are refreshed.
        IResultController.EResultLayout resultLayout = isVerticalAligment ? IResultController.EResultLayout.VERTICAL
                : IResultController.EResultLayout.HORIZONTAL;
        resultController.switchResultLayout(resultLayout);
        setWorksheetToolbarLayoutButtonStates();
    }

}
