/*
 * Makes cells in a column viewer editable through JFace data binding, except for rows whose column
 * type is ASTERISK_DBSTORAGE, which stay read-only. The static factory builds an anonymous
 * subclass that binds one shared cell editor to each row element through two supplied value
 * properties.
 */
package com.raldaro.toad.ui.wizards.view;

import com.raldaro.toad.ui.wizards.model.view.QueryColumnType;
import com.raldaro.toad.ui.wizards.model.view.WQueryColumn;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ViewerCell;

public abstract class QueryColumnEditingSupport extends ObservableValueEditingSupport {
	public static EditingSupport create(ColumnViewer viewer, DataBindingContext dbc, final CellEditor cellEditor, final IValueProperty cellEditorProperty, final IValueProperty elementProperty) {
		return new QueryColumnEditingSupport(viewer, dbc){			
			protected IObservableValue doCreateCellEditorObservable(CellEditor cellEditor) {
				return cellEditorProperty.observe(cellEditor);
			}			
			protected IObservableValue doCreateElementObservable(Object element, ViewerCell cell) {
				return elementProperty.observe(element);
			}			
			// The same editor instance is handed out for every element, so only one cell can be
			// edited at a time.
			protected CellEditor getCellEditor(Object element) {
				return cellEditor;
			}
		};
	}	
	public QueryColumnEditingSupport(ColumnViewer viewer, DataBindingContext dbc) {
		super(viewer, dbc);
	}
	protected boolean canEdit(Object element) {
		// Each element is cast to WQueryColumn, so a viewer holding any other element type fails
		// here with a ClassCastException.
		switch (((WQueryColumn)element).getColumnType()) {
		case ASTERISK_DBSTORAGE:
			return false;
		case DBSTORAGE_COLUMN:
		case EXPRESSION_COLUMN:
			return super.canEdit(element);
		default:
			return super.canEdit(element);
		}
	}
	
}
