/*
 * Feeds one data model into a virtual table, one table row per model row. A row being created by
 * the user can be inserted, and a trailing footer row appears while more rows can still be
 * fetched. The new-row provider decides whether the extra editing row exists and where, and data
 * rows after it are read from one model index earlier. When the footer row is requested, its
 * support cells are shown and getRow is called at that index while the model is NEW or partially
 * fetched. The class also builds status text and finds the first loaded row matching given column
 * values.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import static com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell.EDataModelViewerCellType.FETCHING_MORE_CELL;
import static com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell.EDataModelViewerCellType.TITLE_CELL;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel.EDataModelState;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerContentProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerInput;
import com.raldaro.toad.ui.execution.result.multipledatamodel.INewRowEditingStateProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;

class SingleDataModelContentProvider implements IDataModelViewerContentProvider {
    /**
     * Starts as the shared empty model, so calls made before any input see an empty model rather
     * than null.
     */
    private IDataModel model = IDataModel.EMPTY_DATA_MODEL;
    private final IDataModelViewer viewer;
    private final INewRowEditingStateProvider provider;
    private final IEdgePreferences preferences;

    SingleDataModelContentProvider(IDataModelViewer viewer, IEdgePreferences preferences, INewRowEditingStateProvider provider) {
        this.viewer = viewer;
        this.preferences = preferences;
        this.provider = provider;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        if (oldInput == newInput) {
            return;
        }

        if (newInput == null) {
            model = IDataModel.EMPTY_DATA_MODEL;
        } else {
            // Only the first model of the input is shown; an input with no models makes next()
            // throw NoSuchElementException.
            model = ((IDataModelViewerInput) newInput).getDataModels().iterator().next();
            if (!preferences.isFetchLimitEnabled()) {
                model.fetchAll();
            }
        }

        update();
    }

    @Override
    public void updateElement(int index) {
        if(index==-1){
            return;
        }

        // The index one past the last data or editing row is the footer row. For example, 5 model
        // rows plus a new row give a total of 6, so index 6 is the footer.
        if (index == getTotalItemCount()) {
            handleFetchRow(index);
            return;
        }

        List<IDataModelCell> cells;
        // The editing row's cells come from the provider rather than the model.
        if (provider.isCreatingNewRow() && provider.isNewRow(index)) {
            cells = provider.createNewRowCells();
        } else {
            cells = returnDataModelRow(index);
        }

        viewer.replace(decorateCells(cells, index), index);
    }


    private void handleFetchRow(int index) {
        viewer.replace(createFooterRow(index), index);
        if (EDataModelState.NEW.equals(model.getState()) || EDataModelState.PARTIALLY_FETCHED.equals(model.getState())) {
            model.getRow(index);
        }
    }

    private List<IDataModelCell> returnDataModelRow(int index) {
        int dataModelIndex = index;
        // When the provider reports the index as after the modified row, the model index is one
        // less, e.g. with the new row at display row 2, display row 3 reads model row 2.
        if (provider.isCreatingNewRow() && provider.isAfterModifiedRow(index)) {
            dataModelIndex--;
        }
        return model.getRow(dataModelIndex).getCells();
    }


    private int getTotalItemCount() {
        return provider.isCreatingNewRow() ? model.getItemCount() + 1 : model.getItemCount();
    }

    @Override
    public void update() {
        // Row count is the model's rows, plus one for an editing row, plus one for the footer
        // while the model is NEW or partially fetched. For example, 50 partially fetched rows
        // while creating a row give 52.
        int itemCount = model.getItemCount();
        if (provider.isCreatingNewRow()) {
            itemCount++;
        }
        viewer.setItemCount(itemCount);

        if (EDataModelState.NEW.equals(model.getState()) || EDataModelState.PARTIALLY_FETCHED.equals(model.getState())) {
            itemCount++;
        }

        viewer.setItemCount(itemCount);
        viewer.refresh();
    }

    /**
     * Fills every column of the footer with the same notice: the failure text after a failed
     * fetch, otherwise the fetching-in-progress text.
     */
    private List<IDataModelViewerCell> createFooterRow(int rowIndex) {
        List<IDataModelViewerCell> out = new ArrayList<>();
        if (EDataModelState.FETCH_FAILED.equals(model.getState())) {
            for (int columnIndex = 0; columnIndex < model.getHeaders().size(); columnIndex++) {
                out.add(new DataModelViewerSupportCell(viewer, "Fetch failed", TITLE_CELL, model, columnIndex, rowIndex));
            }
            return out;
        }
        for (int columnIndex = 0; columnIndex < model.getHeaders().size(); columnIndex++) {
            out.add(new DataModelViewerSupportCell(viewer, "Fetching more rows...", FETCHING_MORE_CELL, model, columnIndex, rowIndex));
        }
        return out;
    }

    private Collection<IDataModelViewerCell> decorateCells(List<IDataModelCell> cells, int rowIndex) {
        return cells.stream().map(m -> new DataModelViewerDataCell(viewer, m, rowIndex)).collect(Collectors.toList());
    }

    @Override
    public boolean goToEndFetch() {
        // Delegates to the model and returns its result.
        return model.fetchAll();
    }

    @Override
    public boolean fetch(int rowIndex) {
        // Always returns true, whatever the model does with the request.
        model.fetch(rowIndex);
        return true;
    }

    @Override
    public String getModelViewerStatus(boolean fetching, boolean canceled, boolean fullyFetched, boolean error) {
        // Order of cases: failure prefix first, then a plain count once fully fetched or failed,
        // then canceled, then fetching or more to scroll. With no rows, a count is shown only when
        // the viewer has no visible columns.
        String message = "";
        if (error) {
            message = "Fetch failed - ";
        }
        if (fullyFetched || EDataModelState.FETCH_FAILED.equals(model.getState())) {
            message += NLS.bind("Records: {0}", String.valueOf(model.getItemCount()));
        } else {
            if (canceled) {
                message += NLS.bind("Records: {0} (fetch canceled)", String.valueOf(model.getItemCount()));
            } else {
                if (model.getItemCount() > 0) {
                    if (fetching) {
                        message += NLS.bind("Records: {0} (fetching)", String.valueOf(model.getItemCount()));
                    } else {
                        message += NLS.bind("Records: {0} (scroll to fetch more)", String.valueOf(model.getItemCount()));
                    }
                } else {
                    if (viewer.getVisibleColumnList().isEmpty()) {
                        message += NLS.bind("Records: {0}", String.valueOf(model.getItemCount()));
                    }
                }
            }
        }
        return message;
    }

    /**
     * Scans only the rows already loaded and returns the first one whose cells match every
     * column-to-value entry, or -1 if none does.
     */
    int findRow(Map<Integer, Object> values) {
        for (int i = 0; i < model.getItemCount(); i++) {
            IDataModelRow row = model.getRow(i);
            if (rowMatches(row, values)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A row fails if it lacks a requested column or has a null value there, and values are
     * compared with equals. An empty map matches any row, so findRow returns 0 when the model has
     * rows.
     */
    private boolean rowMatches(IDataModelRow row, Map<Integer, Object> values) {
        for (Map.Entry<Integer, Object> valueEntry : values.entrySet()) {
            int index = valueEntry.getKey();
            if (row.getCells().size() <= index) {
                return false;
            }
            if (row.getCell(index).getValue() == null || !row.getCell(index).getValue().equals(valueEntry.getValue())) {
                return false;
            }
        }
        return true;
    }
}
