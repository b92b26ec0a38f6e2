/*
 * Bean model behind the column dialog: it holds the full column list, the checked subset and a
 * flag saying whether that subset is non-empty. Getters return copies and setters store copies, so
 * outside code cannot change the state without a property-change event, and those events drive the
 * data bindings.
 */
package com.raldaro.toad.ui.execution.result.dialogs;

import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.util.BeanObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SelectVisibleColumnsModel extends BeanObject {

	private List<IDataModelViewerColumn> columns;
	private Set<IDataModelViewerColumn> selectedColumns;
	private boolean selected;

	SelectVisibleColumnsModel() {
		super();
		columns= new ArrayList<>();
		selectedColumns = new HashSet<>();
	}

	public List<IDataModelViewerColumn> getColumns() {
		// Returns a new list each time; editing it does not affect the model.
		return new ArrayList<>(columns);
	}

	public Set<IDataModelViewerColumn> getSelectedColumns() {
		return new HashSet<>(selectedColumns);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setColumns(List<IDataModelViewerColumn> columns) {
		Object oldValue = this.columns;
		// A null argument throws NullPointerException from the ArrayList copy constructor.
		this.columns= new ArrayList<>(columns);
		firePropertyChange("columns", oldValue, this.columns);
	}

	public void setSelected(boolean selected) {
		Object oldValue = this.selected;
		this.selected= selected;
		firePropertyChange("selected", oldValue, this.selected);
	}

	public void setSelectedColumns(Set<IDataModelViewerColumn> selectedColumns) {
		Object oldValue = this.selectedColumns;
		this.selectedColumns = new HashSet<>(selectedColumns);
		firePropertyChange("selectedColumns", oldValue, this.selectedColumns);
		// Runs after the "selectedColumns" event, so listeners see that change first and then a
		// second event for the flag.
		setSelected(!selectedColumns.isEmpty());
	}

}
