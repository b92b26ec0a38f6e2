/*
 * Holds the cells of one result row in column order and asks the owning data model for its own
 * position. Cells are appended with addCell and replaced in place with setCellAt, and getCells
 * returns a read-only view that still shows later changes.
 */
package com.raldaro.toad.execution.result.datamodel.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModel;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Basic row implementation for the <b>Data</b> tab of TOAD query results
 *
 */
public class DataModelRow implements IDataModelRow {
	
	private final List<IDataModelCell> cells = new ArrayList<IDataModelCell>();
	
	private final IDataModel parentDataModel;

    public DataModelRow(final IDataModel dataModel) {
        this.parentDataModel = dataModel;
    }

    @Override
	public void addCell(final IDataModelCell cell) {
		cells.add(cell);
	}

	@Override
	public int getRowIndex() {
        // The row stores no index of its own; the parent model is asked on every call.
        return this.parentDataModel.getRowIndex(this);
    }

	@Override
	public int getCellIndex(final IDataModelCell dataModelCell) {
		// indexOf compares with equals, so the first matching cell wins and a cell that is not
		// present gives -1.
		return cells.indexOf(dataModelCell);
	}

	@Override
	public List<IDataModelCell> getCells() {
		return Collections.unmodifiableList(cells);
	}

	@Override
	public boolean isEmpty() {
		return cells.isEmpty();
	}

	@Override
	public IDataModelCell getCell(final int columnIndex) {
		// Throws IndexOutOfBoundsException for a column that has not been added yet.
		return cells.get(columnIndex);
	}

	@Override
	public void setCellAt(final int columnIndex, final IDataModelCell cell) {
		// Replaces an existing cell only; it cannot append, so the index must be below the current
		// cell count.
		cells.set(columnIndex, cell);
	}

	public IDataModel getDataModel() {
		return this.parentDataModel;
	}
}
