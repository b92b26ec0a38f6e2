/*
 * Lets a column viewer toggle a boolean attribute in place, reading and writing the value through
 * one entry of an array of observable maps keyed by row element.
 */
package com.raldaro.toad.ui.wizards;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class CheckBoxMapEditingSupport extends EditingSupport
{
	private final IObservableMap[] 	attributeMaps;
	/**
	 * Index into attributeMaps of the map this column edits.
	 */
	private final int           	attributeIndex;
	private final ColumnViewer      columnViewer;
	
	public CheckBoxMapEditingSupport(ColumnViewer viewer, IObservableMap[] attributeMaps, int attributeIndex)
	{
		super(viewer);
		this.attributeMaps = attributeMaps;
		this.attributeIndex = attributeIndex;
		this.columnViewer = viewer;
	}

	@Override
	protected boolean canEdit(Object element)
	{
		// Every row is editable.
		return true;
	}

	@Override
	protected CellEditor getCellEditor(Object element)
	{
		// Each call makes a new checkbox editor on the viewer's control, which must be a
		// Composite.
		return new CheckboxCellEditor((Composite)columnViewer.getControl(), SWT.CHECK);
	}

	@Override
	protected Object getValue(Object element)
	{
		return attributeMaps[attributeIndex].get(element);
	}

	@Override
	protected void setValue(Object element, Object value)
	{
		// Writing into the observable map updates the row's attribute so bound observers see the
		// change.
		attributeMaps[attributeIndex].put(element, value);
	}
}
