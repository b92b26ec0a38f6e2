/*
 * Extends a data-model cell with viewer concerns. A type tells data cells apart from fetch
 * controls, separators, titles, headers and empty cells. It adds actions to click or focus the
 * cell, its row index in the viewer, and a way to add the cell to an export.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.ui.execution.result.api.IExportDataInputBuilder;

public interface IDataModelViewerCell extends IDataModelCell {

	/**
	 * Null-object cell of type EMPTY_CELL: a null value with empty text, row and column indices of
	 * zero, no-op actions, and the shared empty row and empty details provider.
	 */
	IDataModelViewerCell EMPTY_DATA_MODEL_VIEWER_CELL = new IDataModelViewerCell() {
		@Override
		public boolean isRightAlignedType() {
			return false;
		}

		@Override
		public boolean isNull() {
			return false;
		}

		@Override
		public boolean isBinary() {
			return false;
		}

		@Override
		public Object getValue() {
			return null;
		}

		@Override
		public String getText() {
			return "";
		}

		@Override
		public int getRowIndex() {
			return 0;
		}

		@Override
		public IDataModelCellDetailsProvider getDataModelCellDetailsProvider() {
			return IDataModelCellDetailsProvider.EMPTY_DATA_MODEL_CELL_DETAILS_PROVIDER;
		}

		@Override
		public int getColumnIndex() {
			return 0;
		}

		@Override
		public void focus(final boolean exactDataCell) {
		}

		@Override
		public int getViewerRowIndex() {
			return 0;
		}

		@Override
		public EDataModelViewerCellType getType() {
			return EDataModelViewerCellType.EMPTY_CELL;
		}

		@Override
		public void click() {
		}

		@Override
		public void addCellToExport(final IExportDataInputBuilder exportDataInputBuilder) {
		}

		@Override
		public IDataModelRow getRow() {
			return IDataModelRow.EMPTY_IMPLEMENTATION;
		}

		@Override
		public boolean isEqual(final IDataModelCell otherCell) {
			// Returns false even when compared with itself, so an empty cell never matches any
			// cell.
			return false;
		}

		@Override
		public boolean isUnknownValue() {
			return false;
		}
	};

	EDataModelViewerCellType getType();

	void click();

	void focus(boolean exactDataCell);

	/**
	 * Row index within the viewer, declared apart from the inherited getRowIndex.
	 */
	int getViewerRowIndex();

	void addCellToExport(final IExportDataInputBuilder exportDataInputBuilder);

	boolean isUnknownValue();

	/**
	 * Kinds of viewer cell; EMPTY_CELL is what the empty cell reports.
	 */
	static enum EDataModelViewerCellType {
		FETCH_MORE_CELL, //
		FETCH_ALL_CELL, //
		FETCHING_MORE_CELL, //
		SEPARATOR_CELL, //
		TITLE_CELL, //
		HEADER_CELL, //
		DATA_CELL, //
		EMPTY_CELL
	}
}
