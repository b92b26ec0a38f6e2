/*
 * Adapts the shared index-columns wizard page for MySQL. It adds a Length column to the column
 * table and supplies label maps that include each column's length. It also opens the MySQL column
 * dialog for adding columns. createControl builds the base page, lays out the columns composite,
 * binds it and attaches WizardPageSupport, in the same pattern as the attributes page. The page
 * counts as complete only once the shared WMySqlIndex has at least one selected column.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.index;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizardPage_IndexColumns;
import com.raldaro.toad.ui.objectexplorer.wizards.index.WIndexColumn;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;

import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

public class MySqlNewIndexWizardPage_IndexColumns extends NewIndexWizardPage_IndexColumns {
	private TableViewerColumn lengthViewerColumn;
	
	@Override
	public boolean isPageComplete() {
		// The page is incomplete if any of three conditions holds: no wizard structure yet, the
		// base page incomplete, or an empty selected-column list.
		if ((getWizardStructure() == null) || !super.isPageComplete() || getIndex().getSelectedColumnsObservable().isEmpty()) {
			return false;
		}
		return true;
	}
	
	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(LayoutFactory.createGridLayout(2, 10, 0, 0, 0));
		setControl(composite);
		Composite indexColumnsComposite = createIndexColumnsComposite(composite);
		indexColumnsComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1));
		
		initDataBindings();
		WizardPageSupport.create(this, getBindingContext());
	}
	
	@Override
	protected void createAdditionalViewerColumns() {
		// The Length column gets weight 1, a 50-pixel minimum and is resizable; it starts 50
		// pixels wide.
		lengthViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
		TableColumn lengthColumn = lengthViewerColumn.getColumn();
		tableColumnLayout.setColumnData(lengthColumn, new ColumnWeightData(1, 50, true));
		lengthColumn.setWidth(50);
		lengthColumn.setText("Length");
	}
	
	protected IObservableMap[] getObservableTableLabelMap() {
		// The maps observe only elements the content provider already knows, so label values
		// follow rows as they are added or removed. The fourth map reads the WMySqlIndexColumn
		// length property shown in the Length column.
		IObservableSet knownElements = ((ObservableListContentProvider) tableViewer.getContentProvider()).getKnownElements();
		IObservableMap mapCN = BeanProperties.value(WIndexColumn.class, "columnName").observeDetail(knownElements);
		IObservableMap mapDT = BeanProperties.value(WIndexColumn.class, "dataType").observeDetail(knownElements);
		IObservableMap mapA = BeanProperties.value(WIndexColumn.class, "ascending").observeDetail(knownElements);
		IObservableMap mapL = BeanProperties.value(WMySqlIndexColumn.class, WMySqlIndexColumn.PROPERTY_LENGTH).observeDetail(knownElements);
		return new IObservableMap[] { mapCN, mapDT, mapA, mapL };
	}
	
	@Override
	protected void openNewIndexColumnDialog() {
		// The dialog is given the same WMySqlIndex that the page reads its selected columns from.
		MySqlNewIndexColumnDialog dialog = new MySqlNewIndexColumnDialog(getShell(), getIndex());
		dialog.open();
	}
	
	@Override
	protected WMySqlIndex getIndex() {
		return (WMySqlIndex) wizardStructure.getNewObject();
	}

	/**
	 * Tells the base page that schema containers here are IMySqlDatabase objects.
	 */
	protected Class<? extends IDboContainer> getSchemaClass() {
		return IMySqlDatabase.class;
	}
}
