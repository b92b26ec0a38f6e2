/*
 * Keeps a set of hidden column names for an editable data model viewer and applies that set to the
 * viewer. In the dialog path, the visible columns are read from the viewer and shown in a dialog.
 * On OK, the cache is replaced with the dialog's choice and reapplied. In the single-column path,
 * the viewer hides a column first, and the cache is then rebuilt from the columns missing from the
 * viewer's visible list. Each change to visibility notifies the registered listeners.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.e4;

import com.raldaro.toad.ui.execution.result.dialog.ISelectVisibleColumnsDialog;
import com.raldaro.toad.ui.execution.result.dialog.ISelectVisibleColumnsDialogFactory;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IColumnVisibilityController;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IColumnVisibilityListener;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.window.Window;

public class ColumnVisibilityController implements IColumnVisibilityController {

    /**
     * Column names that are currently hidden. Later selections replace the whole set, and
     * restoreHiddenColumns clears it.
     */
    private final Set<String> hiddenColumns;
    private final IEditableDataModelViewer viewer;

    /**
     * Field injection, so the factory is unset until the injector has processed this instance, and
     * the dialog cannot be opened before then.
     */
    @Inject
    private ISelectVisibleColumnsDialogFactory dialogFactory;

    private final ListenerList<IColumnVisibilityListener> columnVisibilityListeners = new ListenerList<>();

    public ColumnVisibilityController(IEditableDataModelViewer viewer) {
        this.viewer = viewer;
        hiddenColumns = new HashSet<>();
    }

    @Override
    public void openSelectVisibleColumnsDialog() {
        Set<IDataModelViewerColumn> visibleColumns = getVisibleColumns();
        ISelectVisibleColumnsDialog dialog = dialogFactory.create(viewer.getInput(), visibleColumns);
        dialog.create();
        // Cancelling leaves both the cache and the viewer unchanged.
        if (dialog.open() == Window.OK) {
            changeHiddenColumns(dialog.getColumnsToHide());
            hideColumns();
        }
    }

    private Set<IDataModelViewerColumn> getVisibleColumns() {
        List<String> names = viewer.getVisibleColumnList();
        List<IDataModelViewerColumn> columns = viewer.getInput().getColumns();
        // Matching is by name, so a column of the input counts as visible when its name appears in
        // the viewer's visible list.
        return columns.stream().filter(column -> names.contains(column.getName())).collect(Collectors.toSet());
    }

    private Set<String> getHiddenColumns() {
        List<String> names = viewer.getVisibleColumnList();
        List<IDataModelViewerColumn> columns = viewer.getInput().getColumns();
        // The reverse of getVisibleColumns. It reads the viewer's actual state, which is why
        // hideColumn calls it only after the viewer has hidden its column.
        Stream<IDataModelViewerColumn> hiddenColumnsStream = columns.stream().filter(column -> !names.contains(column.getName()));
        return hiddenColumnsStream.map(IDataModelViewerColumn::getName).collect(Collectors.toSet());
    }

    Set<String> getHiddenColumnsCache() {
        // Returns the field itself, so same-package callers see later changes to the cache.
        return hiddenColumns;
    }

    public void hideColumns() {
        // Restoring first makes the hidden set absolute. With cache {A} and then {B}, A becomes
        // visible again and only B stays hidden.
        viewer.restoreHiddenColumns();
        viewer.hideColumns(hiddenColumns);
        notifyListeners();
    }

    @Override
    public void hideColumn() {
        viewer.hideColumn();
        changeHiddenColumns(getHiddenColumns());
        notifyListeners();
    }

    @Override
    public void restoreHiddenColumns() {
        hiddenColumns.clear();
        viewer.restoreHiddenColumns();
        notifyListeners();
    }

    /**
     * Clears and refills in place, so references held through getHiddenColumnsCache stay current.
     */
    private void changeHiddenColumns(Set<String> newHiddenColumns) {
        hiddenColumns.clear();
        hiddenColumns.addAll(newHiddenColumns);
    }

    @Override
    public boolean isMoreColumnsVisible() {
        return viewer.isMoreColumnsVisible();
    }

    @Override
    public boolean isSomeColumnHidden() {
        return viewer.isSomeColumnHidden();
    }

    private void notifyListeners() {
        columnVisibilityListeners.forEach(IColumnVisibilityListener::columnVisibilityChanged);
    }

    public void addListener(IColumnVisibilityListener listener) {
        columnVisibilityListeners.add(listener);
    }

    public void removeListener(IColumnVisibilityListener listener) {
        columnVisibilityListeners.remove(listener);
    }
}
