package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelCellDetailsProvider;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;
import com.raldaro.toad.ui.execution.result.api.IExportDataInputBuilder;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;
import com.raldaro.toad.util.UnknownValue;

/**
 * Wraps a viewer cell and reports a replacement value in its place. Value, text and the null check
 * use the replacement. Every other call, including equality and the unknown-value check, goes to
 * the wrapped cell.
 */
public class ModifiedDataViewerCell implements IDataModelViewerCell
{
	private final IDataModelViewerCell	cell;
	/**
	 * May be null, which makes isNull true whatever the wrapped cell holds.
	 */
	private final Object				modifiedValue;

	public ModifiedDataViewerCell(IDataModelViewerCell cell, Object modifiedValue)
	{
		this.cell = cell;
		this.modifiedValue = modifiedValue;
	}

	@Override
	public Object getValue()
	{
		return modifiedValue;
	}

	@Override
	public String getText()
	{
		// The replacement is formatted by the wrapped cell's details provider, so it is shown the
		// same way as the original column's values.
		return getDataModelCellDetailsProvider().getText(modifiedValue);
	}

	@Override
	public boolean isNull()
	{
		if (modifiedValue == null)
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isBinary()
	{
		return cell.isBinary();
	}

	@Override
	public int getRowIndex()
	{
		return cell.getRowIndex();
	}

	@Override
	public int getColumnIndex()
	{
		return cell.getColumnIndex();
	}

	@Override
	public IDataModelCellDetailsProvider getDataModelCellDetailsProvider()
	{
		return cell.getDataModelCellDetailsProvider();
	}

	@Override
	public EDataModelViewerCellType getType()
	{
		return cell.getType();
	}

	@Override
	public void click()
	{
		cell.click();
	}

	@Override
	public void focus(boolean reveal)
	{
		cell.focus(reveal);
	}

	@Override
	public int getViewerRowIndex()
	{
		return cell.getViewerRowIndex();
	}

	@Override
	public void addCellToExport(IExportDataInputBuilder exportDataInputBuilder)
	{
		cell.addCellToExport(exportDataInputBuilder);
	}

	@Override
	public boolean isRightAlignedType()
	{
		return cell.isRightAlignedType();
	}

	@Override
	public IDataModelRow getRow()
	{
		return cell.getRow();
	}

	@Override
	public boolean isEqual(IDataModelCell otherCell)
	{
	
		// Equality goes to the wrapped cell, so the replacement value plays no part in the
		// comparison.
		return cell.isEqual(otherCell);
	}

	@Override
	public boolean isUnknownValue()
	{
		// Checks the wrapped cell's value, not the replacement, so a cell that held an unknown
		// value still reports it after a replacement.
		return cell.getValue() instanceof UnknownValue;
	}

}
