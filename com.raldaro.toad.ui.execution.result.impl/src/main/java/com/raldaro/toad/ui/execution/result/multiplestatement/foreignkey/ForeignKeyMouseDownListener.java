/*
 * Opens the parent table of a foreign-key cell when the user left-clicks it while holding Ctrl. It
 * reads the hovered column and row from the shared mouse-move listener, builds a filter condition
 * from that row's key values, and asks the editors factory to open a detail browser for the
 * referenced table with that filter. Clicks are ignored while the result has unsaved changes or
 * the hovered cell is empty.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.foreignkey;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.execution.result.api.filter.FilterContext;
import com.raldaro.toad.ui.execution.result.editing.api.IFkColumnSupportAnalysis;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;

public class ForeignKeyMouseDownListener extends MouseAdapter {

    /**
     * SWT numbers mouse buttons from 1, so 1 is the first (left) button.
     */
    private static final int LEFT_BUTTON_ID = 1;
    private final ForeignKeyColumnOpenParentSupport foreignKeyColumnOpenParentSupport;
    private final Supplier<IModifierController> modifierController;

    protected ForeignKeyMouseDownListener(ForeignKeyColumnOpenParentSupport foreignKeyColumnOpenParentSupport,
            Supplier<IModifierController> controller) {
        this.foreignKeyColumnOpenParentSupport = foreignKeyColumnOpenParentSupport;
        this.modifierController = controller;
    }

    @Override
    public void mouseDown(MouseEvent e) {
        // The modifier controller is fetched fresh on each click; pending edits or a null hovered
        // value end handling here, before the Ctrl and button checks.
        if (modifierController.get().hasChanges() || isOverNullValue()) {
            return;
        }
        if (foreignKeyColumnOpenParentSupport.isCtrlKeyHold() && e.button == LEFT_BUTTON_ID) {
            openParentTable();
        }
    }

    /**
     * Also true when the pointer is over no cell, since getGridValue returns null then.
     */
    private boolean isOverNullValue() {
        ForeignKeyMouseMoveListener mouseMoveListener = foreignKeyColumnOpenParentSupport
                .getMouseMoveListener();
        if (mouseMoveListener.getGridValue() == null) {
            return true;
        }
        return false;
    }

    private void openParentTable() {
        ForeignKeyMouseMoveListener mouseMoveListener = foreignKeyColumnOpenParentSupport
                .getMouseMoveListener();
        if (mouseMoveListener.isMouseOverExistingCell()) {
            int columnIndex = mouseMoveListener.getMouseColumnIndex();
            IFkColumnSupportAnalysis columnSupportAnalysis = foreignKeyColumnOpenParentSupport
                    .getFkColumnSupportAnalysis();

            // A column can belong to several foreign keys; one detail browser is opened per key,
            // each with its own filter.
            Collection<IForeignKey> fKeys = columnSupportAnalysis.getForeignKeys(columnIndex);

            for (IForeignKey fKey : fKeys) {
                HashMap<String, Object> initialTransientData = new HashMap<>();

                FilterContext filterContext = createFilterContext(fKey, columnSupportAnalysis);
                initialTransientData.put(FilterContext.class.getName(), filterContext);
                // Transient data handed to the new editor: the filter context keyed by
                // FilterContext's class name, plus a tab index and a source marker, both as
                // strings.
                initialTransientData.put("tabIndex", String.valueOf(4));
                initialTransientData.put("SOURCE", "DataViewer");
                E4Services.getEditorsFactory().createDetailBrowser(
                        fKey.getReferencedTable(), initialTransientData);
                // Runs after each opened browser and, unless a popup editor is active, clears the
                // Ctrl flag, so the user must press Ctrl again before the next navigation.
                foreignKeyColumnOpenParentSupport.reset();
            }
        }
    }

    private FilterContext createFilterContext(IForeignKey fKey,
            IFkColumnSupportAnalysis columnSupportAnalysis) {
        // The row is the last one recorded by mouse moves, not one looked up from the click
        // coordinates.
        List<IDataModelViewerCell> rowData = foreignKeyColumnOpenParentSupport
                .getMouseMoveListener().getRowData();
        ForeignKeyColumnsScriptValueMapper colToValueMapper = new ForeignKeyColumnsScriptValueMapper(
                columnSupportAnalysis, fKey, rowData);
        ForeignKeyReferencedWhereCondition whereCondition = new ForeignKeyReferencedWhereCondition(
                fKey, colToValueMapper.createMap());
        return new FilterContext(whereCondition.createWhereCondition());
    }
}
