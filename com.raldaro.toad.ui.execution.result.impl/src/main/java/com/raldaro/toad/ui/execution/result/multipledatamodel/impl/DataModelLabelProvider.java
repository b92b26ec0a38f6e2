/*
 * Renders one grid column of a result viewer whose rows are lists of IDataModelViewerCell, one
 * entry per column. For each cell, update swaps in a wrapper carrying the pending value if the
 * cell was edited, then picks a style and alignment, spans special rows across the grid and sets
 * single-line text. Style and alignment are not set on the cell itself but written into per-row
 * arrays kept as data on the GridItem and shared by every column's provider. Tooltips are built on
 * demand from the same row list.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.ui.EGridItemStyle;
import com.raldaro.toad.ui.execution.result.multipledatamodel.ICellModificationStatusProvider;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;
import com.raldaro.toad.ui.execution.result.multiplestatement.foreignkey.IForeignKeyCellHighlighting;

import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.nebula.widgets.grid.GridItem;

public class DataModelLabelProvider extends CellLabelProvider {
    private static final String SPACE = " ";
    private static final int MAX_TOOLTIP_LENGTH = 1023;

    /**
     * Column this provider was made for; only getToolTipText uses it, since that method receives
     * the row rather than a ViewerCell.
     */
    private final int columnIndex;
    private final String nullValue;
    private final ICellModificationStatusProvider provider;
    private final boolean showResultViewerTooltips;
    private final IForeignKeyCellHighlighting fkHighlighting;

    public DataModelLabelProvider(final String nullValue, boolean showResultViewerTooltips, final ICellModificationStatusProvider provider, final IForeignKeyCellHighlighting fkHighlighting,
            int columnIndex) {
        this.nullValue = nullValue;
        this.provider = provider;
        this.fkHighlighting = fkHighlighting;
        this.columnIndex = columnIndex;
        this.showResultViewerTooltips = showResultViewerTooltips;
    }

    /**
     * The null placeholder is checked first, so a null binary cell shows the null text and not the
     * binary marker.
     */
    private String getText(final IDataModelCell cell) {
        if (cell.isNull()) {
            return nullValue;
        }
        if (cell.isBinary()) {
            return "{binary}";
        }
        return cell.getText();
    }

    @Override
    public void update(final ViewerCell cell) {
        Assert.isTrue(cell.getElement() instanceof List<?>, "Incompatible item, expecting List of IDataModelViewerCell");
        final List<?> row = (List<?>) cell.getElement();

        // A row shorter than the column, such as 3 cells painted in column 5, leaves the cell
        // untouched.
        if (row.size() <= cell.getColumnIndex()) {
            return;
        }

        final Object cellValue = row.get(cell.getColumnIndex());
        Assert.isTrue(cellValue instanceof IDataModelViewerCell, "Incompatible item, expecting List of IDataModelViewerCell");
        IDataModelViewerCell element = (IDataModelViewerCell) cellValue;
        GridItem item = (GridItem) cell.getItem();

        // Swapping before styling and text means both are computed from the wrapper built with the
        // pending edited value.
        if (provider.isCellModified(element)) {
            element = new ModifiedDataViewerCell(element, provider.getModifiedValue(element));
        }

        EGridItemStyle style = getItemStyle(element);
        boolean align = getItemAlign(element);

        // row.size() serves as the column count, so the shared per-row arrays get the size of
        // whichever cell of the row is updated first.
        updateItemSpan(cell, item, element);
        updateCellStyle(cell, item, row.size(), style);
        updateCellAlign(cell, item, row.size(), align);
        updateText(cell, element);
    }

    private boolean getItemAlign(IDataModelViewerCell element) {
        return element.isRightAlignedType();
    }

    private void updateCellAlign(ViewerCell cell, GridItem item, int colCount, boolean align) {
        boolean[] aligns = initCellsAlign(item, colCount);

        if (cell.getColumnIndex() < aligns.length) {
            aligns[cell.getColumnIndex()] = align;
        }
    }

    /**
     * Creates the alignment flags once per row under a GridItem data key; later calls from other
     * columns get the same array, so each column sets only its own slot.
     */
    private boolean[] initCellsAlign(GridItem row, int colCount) {
        if (row.getData("cell_right_align_key") == null) {
            row.setData("cell_right_align_key", new boolean[colCount]);
        }

        return (boolean[]) row.getData("cell_right_align_key");
    }

    private void updateText(final ViewerCell cell, IDataModelViewerCell element) {
        String text = getText(element);
        // Flattens text to one line: "a\r\nb" becomes "a\r b" and then "a b".
        text = text.replaceAll("\n", SPACE);
        text = text.replaceAll("\r", "");
        text = text.replaceAll("\t", SPACE);

        cell.setText(text);
    }

    private void updateCellStyle(ViewerCell cell, GridItem item, int colCount, EGridItemStyle style) {
        EGridItemStyle[] styles = initCellsStyles(item, colCount);

        // Skips indexes past the array, which can happen when it was created from a shorter row.
        if (styles.length > cell.getColumnIndex()) {
            styles[cell.getColumnIndex()] = style;
        }
    }

    /**
     * Title, fetch and separator rows cover the whole width; only column 0 sets the span, so it
     * runs once per row and other columns return early.
     */
    private void updateItemSpan(ViewerCell cell, GridItem item, IDataModelViewerCell element) {
        switch (element.getType()) {
        case TITLE_CELL:
        case FETCH_ALL_CELL:
        case FETCH_MORE_CELL:
        case FETCHING_MORE_CELL:
        case SEPARATOR_CELL:
            // set span only if it is the first cell
            if (cell.getColumnIndex() != 0) {
                return;
            }

            item.setColumnSpan(0, item.getParent().getColumnCount());
            break;
        default:
            break;
        }
    }

    private EGridItemStyle getItemStyle(IDataModelViewerCell element) {
        switch (element.getType()) {
        case FETCH_MORE_CELL:
            return EGridItemStyle.LINK;
        case FETCH_ALL_CELL:
            return EGridItemStyle.LINK;
        case FETCHING_MORE_CELL:
            return EGridItemStyle.FETCHING_MORE_ITEM;
        case SEPARATOR_CELL:
            return EGridItemStyle.EMPTY;
        case TITLE_CELL:
            return EGridItemStyle.TITLE;
        case HEADER_CELL:
            return EGridItemStyle.HEADER;
        case EMPTY_CELL:
            return EGridItemStyle.EMPTY;
        default:
            // For data cells the first matching check wins, starting with foreign-key
            // highlighting.
            if (fkHighlighting.shouldHighlightFkColumnCell(element)) {
                return EGridItemStyle.FK_LINK;
            }

            // Checked before plain MODIFIED_DATA so an edited cell with an error shows as
            // invalid-modified.
            if (provider.hasErrorOnCell(element) && provider.isCellModified(element)) {
                return EGridItemStyle.INVALID_MODIFIED_DATA;
            }
            if (provider.isCellModified(element)) {
                return EGridItemStyle.MODIFIED_DATA;
            }
            // While edits are pending or a new row is being created, cells outside the modified
            // row are locked ahead of error, null and binary styles; a null cell on another row
            // shows LOCKED, not NULL.
            if ((provider.hasChanges() && !provider.isCellOnModifiedRow(element)) || (provider.isCreatingNewRow() && !provider.isCellOnModifiedRow(element))) {
                return EGridItemStyle.LOCKED;
            }
            if (provider.hasErrorOnCell(element)) {
                return EGridItemStyle.INVALID;
            }
            if (element.isUnknownValue()) {
                return EGridItemStyle.UNKNOWN_VALUE;
            }
            if (element.isNull()) {
                return EGridItemStyle.NULL;
            }
            if (element.isBinary()) {
                return EGridItemStyle.NON_EDITABLE;
            }

            return EGridItemStyle.DATA;
        }
    }

    /**
     * Same once-per-row pattern as initCellsAlign, under its own data key, holding one style per
     * column.
     */
    private EGridItemStyle[] initCellsStyles(GridItem row, int colCount) {
        if (row.getData("cell_item_key") == null) {
            row.setData("cell_item_key", new EGridItemStyle[colCount]);
        }

        return (EGridItemStyle[]) row.getData("cell_item_key");
    }

    @Override
    public String getToolTipText(Object element) {
        if (showResultViewerTooltips) {
            @SuppressWarnings("unchecked")
            List<IDataModelViewerCell> list = (List<IDataModelViewerCell>) element;
            IDataModelViewerCell cell = list.get(columnIndex);
            String text;
            // A cell with an error shows the provider's error message instead of its own text.
            if (provider.hasErrorOnCell(cell)) {
                text = provider.getErrorMessage();
            } else {
                text = cell.getText();
            }

            // truncate overly long tooltips
            if (text.length() > MAX_TOOLTIP_LENGTH) {
                text = text.substring(0, MAX_TOOLTIP_LENGTH) + "...";
            } else if (text.length() == 0) {
                text = null;
            }
            return text;
        }

        return null;
    }

}
