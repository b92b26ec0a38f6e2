/*
 * Wires ctrl-click navigation from foreign-key cells of an editable grid viewer to the referenced
 * parent table. The constructor builds the key, mouse-move and mouse-down listeners and attaches
 * them, together with focus and popup-editor listeners, to the viewer and its control. The
 * mouse-down listener reads the Ctrl flag, the hovered cell and the foreign-key analysis back
 * through this object. Each change of the Ctrl flag refreshes the viewer so cells can be redrawn
 * for the new key state, and reset clears the flag unless a cell popup editor is open.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.foreignkey;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.ui.execution.result.editing.api.IFkColumnSupportAnalysis;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.execution.result.multiplestatement.IMultipleStatementResultController;
import com.raldaro.toad.ui.popupeditors.api.IPopupSupportViewer;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.function.Supplier;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.widgets.Control;

public class ForeignKeyColumnOpenParentSupport implements IKeyStateListener {

    private final IEditableDataModelViewer viewer;
    private final CtrlKeyStateKeyListener ctrlKeyStateListener;
    private final ForeignKeyMouseMoveListener mouseMoveListener;
    private final ForeignKeyMouseDownListener mouseDownListener;
    private final Supplier<IFkColumnSupportAnalysis> fkSupportSupplier;

    public ForeignKeyColumnOpenParentSupport(IEditableDataModelViewer viewer,
            Supplier<IFkColumnSupportAnalysis> fkSupportSupplier, IMultipleStatementResultController resultController,
            Supplier<IModifierController> modifierController) {
        this.viewer = viewer;
        this.fkSupportSupplier = fkSupportSupplier;
        this.ctrlKeyStateListener = new CtrlKeyStateKeyListener();
        // The viewer's control must be a nebula Grid; any other control fails this cast with a
        // ClassCastException.
        this.mouseMoveListener = new ForeignKeyMouseMoveListener((Grid) viewer.getControl());
        this.mouseDownListener = new ForeignKeyMouseDownListener(this, modifierController);
        addListeners();
    }

    private void addListeners() {
        Control viewerControl = viewer.getControl();

        // Registering itself means each Ctrl press or release that changes the flag calls
        // keyStateChanged below.
        ctrlKeyStateListener.addKeyStateListener(this);

        viewerControl.addFocusListener(new ForeignKeyFocusLostAdapter(this));
        viewerControl.addKeyListener(ctrlKeyStateListener);
        viewerControl.addMouseMoveListener(mouseMoveListener);
        viewer.addMouseListener(mouseDownListener);

        // The popup editor activation listener is added only when the viewer also implements
        // IPopupSupportViewer.
        OptionalInstance.of(viewer, IPopupSupportViewer.class)
                .ifPresent(pviewer -> pviewer.addPopupEditorActivationListener(new ForeignKeyPopupEditorActivationListener(this)));
    }

    @Override
    public void keyStateChanged() {
        // The selection is saved, cleared for the refresh and then put back, so the user's
        // selection is the same before and after the redraw.
        ISelection selection = viewer.getSelection();
        viewer.setSelection(StructuredSelection.EMPTY);
        viewer.refresh();
        viewer.setSelection(selection);
    }

    public boolean isCtrlKeyHold() {
        return ctrlKeyStateListener.isCtrlKeyHold();
    }

    ForeignKeyMouseMoveListener getMouseMoveListener() {
        return mouseMoveListener;
    }

    /**
     * The supplier is asked on each call, so callers get the analysis current at click time, not
     * one captured at construction.
     */
    IFkColumnSupportAnalysis getFkColumnSupportAnalysis() {
        return fkSupportSupplier.get();
    }

    /**
     * Does nothing while a cell popup editor is active; otherwise, and also when the viewer has no
     * popup support, clears the Ctrl flag and refreshes.
     */
    void reset() {
        OptionalInstance.of(viewer, IPopupSupportViewer.class).filter(IPopupSupportViewer::isCellPopupEditorActive)
                .ifPresentOrElse(f -> {}, this::doReset);
    }

    void doReset() {
        ctrlKeyStateListener.reset();
        viewer.refresh();
    }
}
