/*
 * Lets the user choose which columns of a table to copy. Each column, in position order, is
 * wrapped in a check-box wrapper that starts selected and is shown in a table viewer with a check
 * column plus name, data type, nullable and comment columns. The check column edits each wrapper's
 * isSelected through data binding, and the space key toggles it too. Validation shows an error
 * while no column is checked. The code preview observes every wrapper's isSelected, so it follows
 * the choices. The page never allows moving on to a next page.
 */
package com.raldaro.toad.ui.wizards.copytable;

import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.wizards.CheckBoxCellEditorBound;
import com.raldaro.toad.ui.wizards.CheckBoxLabelProvider;
import com.raldaro.toad.ui.wizards.SpaceSelectionKeyAdapter;
import com.raldaro.toad.ui.wizards.model.WCheckBoxDbObjectWrapper;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

public class CopyTableColumnPage extends CopyTablePage {

	private TableViewerColumn checkColumn;
	private List<WCheckBoxDbObjectWrapper> columnsInput;

	public CopyTableColumnPage(ISqlTable table) {
		super(table, "Table Columns");
		setTitle("Table Columns");
		setDescription("Select columns to copy");
	}

	@Override
	public boolean canFlipToNextPage() {
		return false;
	}

	private void createColumns(final TableViewer viewer) {

		// The check column has an empty header; its label and editor both work on the wrapper's
		// isSelected.
		checkColumn = createTableColumn(viewer, "", 30, 0);
		checkColumn.setLabelProvider(new CheckBoxLabelProvider() {
			@Override
			public boolean isChecked(Object element, int columnIndex) {
				// Read straight from the wrapper, so a toggle by space key or cell editor appears
				// once the row repaints.
				return ((WCheckBoxDbObjectWrapper) element).getIsSelected();
			}
			@Override
			protected boolean isEnabled(Object element, int columnIndex) {
				return true;
			}
		});

		TableViewerColumn tableNameColumn = createTableColumn(viewer, "Column Name", 200, 0);
		tableNameColumn.setLabelProvider(new CellLabelProvider() {
			public void update(ViewerCell cell) {
				// Each wrapper's getDbo must be an ISqlColumn, or this cast fails.
				ISqlColumn col = ((ISqlColumn) ((WCheckBoxDbObjectWrapper) cell.getElement()).getDbo());
				cell.setText(col.getName());
				cell.setImage(DboImageProvider.get(col).getImage());
			}
		});

		TableViewerColumn dataTypeColumn = createTableColumn(viewer, "Data type", 100, 0);
		dataTypeColumn.setLabelProvider(new CellLabelProvider() {
			public void update(ViewerCell cell) {
				cell.setText(((ISqlColumn) ((WCheckBoxDbObjectWrapper) cell.getElement()).getDbo()).getDataType()
						.getType());
			}
		});

		TableViewerColumn nullableColumn = createTableColumn(viewer, "Nullable", 100, 0);
		nullableColumn.setLabelProvider(new CellLabelProvider() {
			public void update(ViewerCell cell) {
				// Nullable columns show nothing; the rest show "Not null ".
				cell.setText(
						((ISqlColumn) ((WCheckBoxDbObjectWrapper) cell.getElement()).getDbo()).isNullable() ? "" : "Not null ");
			}
		});

		TableViewerColumn commentColumn = createTableColumn(viewer, "Comment", 100, 0);
		commentColumn.setLabelProvider(new CellLabelProvider() {
			public void update(ViewerCell cell) {
				// The wrapped column must also be ICommentable for this cast to succeed.
				cell.setText(
						((ICommentable) ((WCheckBoxDbObjectWrapper) cell.getElement()).getDbo()).getComment());
			}
		});

	}

	@Override
	public void createControl(Composite parent) {
		Composite containerMain = new Composite(parent, SWT.NONE);
		setControl(containerMain);
		// Two grid columns: the viewer area and whatever createButtonsPanel adds beside it.
		containerMain.setLayout(new GridLayout(2, false));

		Composite sash = new Composite(containerMain, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(sash);
		// Fills and grabs space both ways, with a height hint of 400.
		GridDataFactory.fillDefaults().grab(true, true).hint(SWT.DEFAULT, 400).applyTo(sash);

		viewer = new TableViewer(sash, 8456194);

		viewer.getTable().addKeyListener(new SpaceSelectionKeyAdapter(viewer));
		viewer.getTable().setLayoutData(new GridData(GridData.FILL_BOTH));
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);

		createColumns(viewer);

		createButtonsPanel(containerMain, viewer);

		// The content provider must be set before setInput, which JFace requires.
		viewer.setContentProvider(ArrayContentProvider.getInstance());

		// Kept in a field so getCodePreviewObservableValues observes the same wrapper instances
		// the viewer shows.
		columnsInput = prepareInput();

		viewer.setInput(columnsInput);

		// Binds the editor's "value" bean property to each wrapper's "isSelected" property in this
		// page's binding context, so a click writes the flag straight into the wrapper.
		CellEditor cellEditor = new CheckBoxCellEditorBound(viewer.getTable());
		IValueProperty cellEditorProperty = BeanProperties.value("value");
		IBeanValueProperty valueProperty = PojoProperties.value("isSelected");
		
		checkColumn.setEditingSupport(ObservableValueEditingSupport.create(viewer, 
				getBindingContext(), cellEditor, cellEditorProperty, valueProperty));
		// Each selection change revalidates, updating the error message and wizard buttons, before
		// refreshing the viewer.
		viewer.addSelectionChangedListener(event -> {
			validate();
			viewer.refresh(event.getSelection());
		});

		// Runs once at creation; since every wrapper starts selected, the error appears at once
		// only when the table has no columns.
		validateColumnsSelection();
	}

	@Override
	public List<IObservable> getCodePreviewObservableValues() {
		List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
		// Adds one observable per column to the inherited list; needs createControl to have run,
		// because columnsInput is assigned there.
		columnsInput.stream().forEach(c -> codePreviewObservableValues.add(BeanProperties.value("isSelected").observe(c)));
		return codePreviewObservableValues;
	}

	/**
	 * Reads wrappers back from the table items in displayed order rather than from columnsInput.
	 */
	public List<WCheckBoxDbObjectWrapper> getColumnObjects() {
		List<WCheckBoxDbObjectWrapper> columnObjects = new ArrayList<>();
		for (TableItem item : viewer.getTable().getItems()) {
			WCheckBoxDbObjectWrapper o = (WCheckBoxDbObjectWrapper) item.getData();
			columnObjects.add(o);
		}
		return columnObjects;
	}

	@Override
	public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
		// Returns null because this page has no cell-validation provider.
		return null;
	}

	private List<WCheckBoxDbObjectWrapper> prepareInput() {

		List<WCheckBoxDbObjectWrapper> input = new ArrayList<>();

		for (ISqlColumn column : table.getColumnsSortedByPosition()) {
			// Every column starts checked, so by default the whole table is copied.
			input.add(new WCheckBoxDbObjectWrapper(column, true));
		}
		return input;
	}

	@Override
	protected void validate() {
		// Clears any earlier message first, so the error disappears once a column is checked
		// again, then updateButtons makes the wizard buttons reflect the result.
		setErrorMessage(null);
		validateColumnsSelection();
		getWizard().getContainer().updateButtons();
	}

	private void validateColumnsSelection() {

		// Starts true and clears on the first checked wrapper: with three columns all unchecked
		// the loop finds none and the error is set; checking the second ends the loop there.
		boolean raiseError = true;
		for (WCheckBoxDbObjectWrapper o : getColumnObjects()) {
			if (o.getIsSelected()) {
				raiseError = false;
				break;
			}
		}
		if (raiseError) {
			setErrorMessage("At least one column must be selected.");
		}
	}

}
