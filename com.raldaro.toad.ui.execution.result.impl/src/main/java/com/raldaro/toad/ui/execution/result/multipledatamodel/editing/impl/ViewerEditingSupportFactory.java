/*
 * Decides, column by column, which editing support a result grid gets. For a column index it looks
 * up the column and checks whether that same object is in the editable list. If it is, the column
 * is handed to the in-place or popup factory, together with its underlying column and the shared
 * modifier controller. If it is not, the shared no-op supports from
 * ViewerNonEditableEditingSupportFactory are returned. Both lists are kept as given, so a grid
 * column index must match the position of that column in `columns`.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.ui.IColorFontHelper;
import com.raldaro.toad.ui.execution.result.editing.api.IFkColumnSupportAnalysis;
import com.raldaro.toad.ui.execution.result.editing.api.IInplaceEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IInplaceEditingSupportFactory;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditingSupportFactory;
import com.raldaro.toad.ui.execution.result.editing.api.IViewerEditingSupportFactory;
import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;
import com.raldaro.toad.ui.popupeditors.api.IPopupSupportViewer;

import java.util.List;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class ViewerEditingSupportFactory implements IViewerEditingSupportFactory {

    /**
     * All result columns in grid order; `columnIndex` is used directly as a position here, so an
     * index outside 0..size-1 makes List.get throw IndexOutOfBoundsException.
     */
    private final List<IResultSetColumn> columns;

    /**
     * Columns that may be edited; membership is tested with List.contains (equals), and any column
     * found here is cast to IEditableResultSetColumn.
     */
    private final List<IEditableResultSetColumn> editableColumns;

    /**
     * Passed unchanged into every in-place and popup support this factory creates, so all editors
     * of one viewer report changes to the same controller.
     */
    private final IModifierController modificationController;

    private final IInplaceEditingSupportFactory inplaceSupportFactory;

    private final IPopupEditingSupportFactory popupSupportFactory;

    public ViewerEditingSupportFactory(List<IResultSetColumn> columns, List<IEditableResultSetColumn> editableColumns, IInplaceEditingSupportFactory inplaceSupportFactory,
            IPopupEditingSupportFactory popupSupportFactory, IModifierController modificationController) {
        this.columns = columns;
        this.editableColumns = editableColumns;
        this.inplaceSupportFactory = inplaceSupportFactory;
        this.popupSupportFactory = popupSupportFactory;
        this.modificationController = modificationController;
    }

    @Override
    public IInplaceEditingSupport createInplaceEditingSupport(int columnIndex, IPopupSupportViewer popupSupportViewer, Composite gridControl, IColorFontHelper colorFontHelper) {
        IResultSetColumn column = columns.get(columnIndex);
        // The cast below relies on every element of `editableColumns` being an
        // IEditableResultSetColumn; for example, if column 2 is in the list it gets a real editor,
        // while column 3, absent from it, gets the shared non-editable support.
        if (editableColumns.contains(column)) {
            return inplaceSupportFactory.createInplaceEditingSupport(popupSupportViewer, gridControl, columnIndex, ((IEditableResultSetColumn) column).getColumn(), colorFontHelper,
                    modificationController);
        } else {
            return ViewerNonEditableEditingSupportFactory.NON_EDITABLE_INPLACE_SUPPORT;
        }
    }

    @Override
    public IPopupEditingSupport createPopupEditingSupport(Shell parentShell, int columnIndex, Set<IExtendedEditor> extendedEditors, Composite gridControl, IEclipseContext context) {
        IResultSetColumn column = columns.get(columnIndex);
        if (editableColumns.contains(column)) {
            // Unlike the in-place path, the popup also receives both column lists and this
            // column's foreign keys, so it can work with columns other than the one being edited.
            return popupSupportFactory.createPopupEditingSupport(parentShell, columnIndex, ((IEditableResultSetColumn) column).getColumn(), modificationController, columns, editableColumns,
                    ((IEditableResultSetColumn) column).getForeignKeys(), extendedEditors, context);
        } else {
            return ViewerNonEditableEditingSupportFactory.NON_EDITABLE_POPUP_SUPPORT;
        }
    }

    @Override
    public IFkColumnSupportAnalysis createFkSupport() {
        // Builds a new analysis object on each call, over the same two lists the editors use.
        return new FkColumnSupportAnalysis(columns, editableColumns);
    }

}
