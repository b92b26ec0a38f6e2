/*
 * Lays out several data models one after another in a single virtual table, each as a block of a
 * title row, a header row, its data rows and two footer rows. inputChanged builds one
 * DataModelPart per model in input order, each recording the global row where its block starts.
 * update() recomputes those starts from the models' current item counts and sets the viewer's
 * total row count. updateElement maps a requested global row to the block that owns it, turns it
 * into a local index, and builds data or support cells. It pads every row to the widest header
 * count across all models.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import static com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell.EDataModelViewerCellType.EMPTY_CELL;
import static com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell.EDataModelViewerCellType.FETCH_ALL_CELL;
import static com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell.EDataModelViewerCellType.FETCH_MORE_CELL;
import static com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell.EDataModelViewerCellType.HEADER_CELL;
import static com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell.EDataModelViewerCellType.SEPARATOR_CELL;
import static com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell.EDataModelViewerCellType.TITLE_CELL;

import com.google.common.collect.Iterables;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModel.EDataModelState;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerContentProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;

class MultipleDataModelContentProvider implements IDataModelViewerContentProvider {
    /**
     * Insertion order matters because starting indexes are summed in iteration order, so blocks
     * appear in the same order as the input's models.
     */
    private Map<IDataModel, DataModelPart> dataModelParts = new LinkedHashMap<>();
    private final IDataModelViewer viewer;
    private int columnCount;
    private final IEdgePreferences preferences;
    /**
     * Each block has two rows before its data (title and header) and two after (the footers),
     * giving four support rows per model.
     */
    private static final int SUPPORT_ROWS_PRE_DATA_MODEL = 2;
    private static final int SUPPORT_ROWS_POST_DATA_MODEL = 2;
    private static final int SUPPORT_ROWS_PER_DATA_MODEL = SUPPORT_ROWS_PRE_DATA_MODEL + SUPPORT_ROWS_POST_DATA_MODEL;
    /**
     * Local indexes count from the first data row, so the title is at -2 and the header at -1.
     * Footers are matched after subtracting the item count, so footer 1 sits at local index
     * itemCount and footer 2 at itemCount + 1.
     */
    private static final int TITLE_ROW_INDEX = -2;
    private static final int HEADER_ROW_INDEX = -1;
    private static final int FOOTER_1_ROW_INDEX = 0;
    private static final int FOOTER_2_ROW_INDEX = 1;

    /**
     * One model's block in the table; startingIndex is the global row of its title row and is
     * rewritten by recalculateModels as models grow.
     */
    private class DataModelPart {
        private final IDataModel dataModel;
        private int startingIndex;
        private final String script;

        private DataModelPart(IDataModel dataModel, int startingIndex, String script) {
            this.dataModel = dataModel;
            this.startingIndex = startingIndex;
            this.script = script;
        }

        /**
         * Gives the first global row past this block, e.g. startingIndex 0 with 3 items gives 7,
         * so the block covers rows 0 to 6.
         */
        public int getNextIndex() {
            return startingIndex + dataModel.getItemCount() + SUPPORT_ROWS_PER_DATA_MODEL;
        }

        /**
         * For a block starting at 0, global row 2 becomes local 0 (the first data row) and global
         * row 0 becomes -2 (the title row).
         */
        public int toLocalIndex(int globalIndex) {
            return globalIndex - startingIndex - SUPPORT_ROWS_PRE_DATA_MODEL;
        }

        public String getScript() {
            return script;
        }
    }

    MultipleDataModelContentProvider(IDataModelViewer viewer, IEdgePreferences preferences) {
        this.viewer = viewer;
        this.preferences = preferences;
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        // Compares by identity, so passing the same input object again changes nothing and skips
        // the refresh.
        if (oldInput == newInput) {
            return;
        }

        if (newInput == null) {
            dataModelParts.clear();
        } else {
            // Any non-null input must be a DataModelViewerInput; another type fails with a
            // ClassCastException.
            DataModelViewerInput newMultipleDataModel = (DataModelViewerInput) newInput;
            dataModelParts = createDataModelParts(newMultipleDataModel.getDataModels());
        }
        // The starting indexes computed while the parts are built can go stale once the fetches
        // there add rows, and update() recomputes them before setting the row count.
        update();
        recalculateColCount();
    }

    /**
     * Each model's title becomes the text of its title row. The running index uses item counts
     * read before this loop's fetches, which is why the caller follows with update().
     */
    private Map<IDataModel, DataModelPart> createDataModelParts(List<IDataModel> dataModels) {
        Map<IDataModel, DataModelPart> result = new LinkedHashMap<>();
        int index = 0;
        for (IDataModel dataModel : dataModels) {
            result.put(dataModel, new DataModelPart(dataModel, index, dataModel.getTitle()));
            index += dataModel.getItemCount() + SUPPORT_ROWS_PER_DATA_MODEL;
            // A model with no rows gets one fetch so its block has something to show; with the
            // fetch limit off every model is fetched completely.
            if (dataModel.getItemCount() == 0) {
                dataModel.fetch();
            }

            if (!preferences.isFetchLimitEnabled()) {
                dataModel.fetchAll();
            }
        }
        return result;
    }

    /**
     * Title and header are checked first because their local indexes are negative. With 3 items,
     * local 3 is footer 1, local 4 is footer 2, and 0 to 2 are data rows.
     */
    private List<IDataModelViewerCell> createRow(int localIndex, int index, IDataModel dataModel) {
        if (localIndex == TITLE_ROW_INDEX) {
            return createTitleRow(dataModel, index);
        }
        if (localIndex == HEADER_ROW_INDEX) {
            return createHeaderRow(dataModel, index);
        }
        if (localIndex - dataModel.getItemCount() == FOOTER_1_ROW_INDEX) {
            return createFooter1Row(dataModel, index);
        }
        if (localIndex - dataModel.getItemCount() == FOOTER_2_ROW_INDEX) {
            return createFooter2Row(dataModel, index);
        }
        return decorateCells(dataModel.getRow(localIndex).getCells(), index);
    }

    @Override
    public void updateElement(int index) {
        // The first part whose end lies past the index owns the row. With models of 3 and 1 items
        // the parts start at 0 and 7 and end at 7 and 12, so row 9 skips the first part and
        // becomes local 0 in the second. An index of 12 or more matches no part, and nothing is
        // replaced.
        for (DataModelPart dataModelPart : dataModelParts.values()) {
            if (index >= dataModelPart.getNextIndex()) {
                continue;
            }
            List<IDataModelViewerCell> row = createRow(dataModelPart.toLocalIndex(index), index, dataModelPart.dataModel);
            // Rows shorter than the widest model are padded so every row has columnCount cells.
            completeEmptyCells(row, index);
            viewer.replace(row, index);
            break;
        }
    }

    private void completeEmptyCells(List<IDataModelViewerCell> row, int index) {
        for (int columnIndex = row.size(); columnIndex < columnCount; columnIndex++) {
            row.add(new DataModelViewerSupportCell(viewer, "", EMPTY_CELL, IDataModel.EMPTY_DATA_MODEL, columnIndex, index));
        }
    }

    /**
     * Offers fetching all rows while the model is NEW or partially fetched; otherwise the row is a
     * blank separator.
     */
    private List<IDataModelViewerCell> createFooter2Row(IDataModel dataModel, int rowIndex) {
        List<IDataModelViewerCell> out = new ArrayList<>();
        if (EDataModelState.PARTIALLY_FETCHED.equals(dataModel.getState()) || EDataModelState.NEW.equals(dataModel.getState())) {
            out.add(new DataModelViewerSupportCell(viewer, "Fetch All Rows", FETCH_ALL_CELL, dataModel, 0, rowIndex));
        } else {
            out.add(new DataModelViewerSupportCell(viewer, "", SEPARATOR_CELL, dataModel, 0, rowIndex));
        }
        return out;
    }

    /**
     * Offers fetching more rows while more can be fetched, shows a failure notice after a failed
     * fetch, and otherwise shows the model's total record count.
     */
    private List<IDataModelViewerCell> createFooter1Row(IDataModel dataModel, int rowIndex) {
        List<IDataModelViewerCell> out = new ArrayList<>();
        if (EDataModelState.PARTIALLY_FETCHED.equals(dataModel.getState()) || EDataModelState.NEW.equals(dataModel.getState())) {
            out.add(new DataModelViewerSupportCell(viewer, "Fetch More Rows", FETCH_MORE_CELL, dataModel, 0, rowIndex));
        } else if (EDataModelState.FETCH_FAILED.equals(dataModel.getState())) {
            out.add(new DataModelViewerSupportCell(viewer, "Fetch failed", TITLE_CELL, dataModel, 0, rowIndex));
        } else {
            out.add(new DataModelViewerSupportCell(viewer, NLS.bind("Total Records: {0}", dataModel.getItemCount()), TITLE_CELL, dataModel, 0, rowIndex));
        }
        return out;
    }

    private List<IDataModelViewerCell> createTitleRow(IDataModel dataModel, int rowIndex) {
        List<IDataModelViewerCell> header = new ArrayList<>();
        // Looks the script up in the parts map, which holds every model that createRow is called
        // with, since rows are only built for existing parts.
        header.add(new DataModelViewerSupportCell(viewer, dataModelParts.get(dataModel).getScript(), TITLE_CELL, dataModel, 0, rowIndex));
        return header;
    }

    private List<IDataModelViewerCell> decorateCells(List<IDataModelCell> cells, int rowIndex) {
        return cells.stream().map(m -> new DataModelViewerDataCell(viewer, m, rowIndex)).collect(Collectors.toList());
    }

    /**
     * Builds one header cell per header name, keeping the header's position as the column index.
     */
    private List<IDataModelViewerCell> createHeaderRow(IDataModel dataModel, int rowIndex) {
        List<IDataModelViewerCell> header = new ArrayList<>();
        for (int columnIndex = 0; columnIndex < dataModel.getHeaders().size(); columnIndex++) {
            header.add(new DataModelViewerSupportCell(viewer, dataModel.getHeaders().get(columnIndex), HEADER_CELL, dataModel, columnIndex, rowIndex));
        }
        return header;
    }

    @Override
    public void update() {
        // Starting indexes must be recomputed before the last part's end is read as the total row
        // count.
        recalculateModels();
        recalculateColCount();
        if (dataModelParts.isEmpty()) {
            viewer.setItemCount(0);
            return;
        }

        // The table's row count is the end of the last block, e.g. 12 for models with 3 and 1
        // items.
        viewer.setItemCount(Iterables.getLast(dataModelParts.values()).getNextIndex());
        viewer.refresh();
    }

    /**
     * Finds the widest header list across all models, or 0 when there are no parts.
     * completeEmptyCells pads rows to this width.
     */
    private void recalculateColCount() {
        int result = 0;
        for (DataModelPart dataModelPart : dataModelParts.values()) {
            result = Math.max(dataModelPart.dataModel.getHeaders().size(), result);
        }
        this.columnCount = result;
    }

    private void recalculateModels() {
        int index = 0;
        for (DataModelPart structure : dataModelParts.values()) {
            structure.startingIndex = index;
            index += structure.dataModel.getItemCount() + SUPPORT_ROWS_PER_DATA_MODEL;
        }
    }

    @Override
    public boolean goToEndFetch() {
        // Returns true without fetching anything.
        return true;
    }

    @Override
    public boolean fetch(int rowIndex) {
        // Ignores the row index, starts no fetch and always returns false.
        return false;
    }

    @Override
    public String getModelViewerStatus(boolean fetching, boolean canceled, boolean fullyFetched, boolean error) {
        // Counts the models that are still NEW or partially fetched, and sums the rows loaded
        // across all models. For example, two models with 10 rows in total and one of them partial
        // give "Records: 10 (1 statement is not fully fetched)".
        int notFetched = 0;
        int rowCount = 0;
        for (IDataModel dataModel : dataModelParts.keySet()) {
            if (dataModel.getState() == EDataModelState.PARTIALLY_FETCHED || dataModel.getState() == EDataModelState.NEW) {
                notFetched += 1;
            }
            rowCount += dataModel.getItemCount();
        }

        String message = "";
        if (error) {
            message = "Fetch failed - ";
        }
        if (notFetched == 0) {
            message += NLS.bind("Records: {0}", rowCount);
        } else {
            if (rowCount > 0) {
                if (notFetched == 1) {
                    message += NLS.bind("Records: {0} (1 statement is not fully fetched)", rowCount);
                } else {
                    message += NLS.bind("Records: {0} ({1} statements are not fully fetched)", rowCount, notFetched);
                }
            } else {
                // With no rows loaded and models still unfetched, a count is added only when the
                // viewer shows no columns; otherwise the message stays empty or holds just the
                // failure prefix.
                if (viewer.getVisibleColumnList().isEmpty()) {
                    message += NLS.bind("Records: {0}", String.valueOf(rowCount));
                }
            }
        }
        return message;
    }
}
