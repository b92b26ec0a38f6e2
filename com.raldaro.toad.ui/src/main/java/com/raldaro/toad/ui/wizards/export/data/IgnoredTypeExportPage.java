/*
 * Shows the job's export column types in a two-column table, an ignore-flag checkbox image and a
 * name, and adds a row-limit check box with a numeric text field bound to the converter property's
 * useRowLimit and rowLimit. Ignore flags change through the checkbox cell editor, the space key or
 * the Select All / Unselect All buttons, and each of these paths ends in checkColumns, which sets
 * page completeness. createControl builds the table and limit widgets before initDataBindings,
 * because the bindings observe viewer, chkLimit, txLimit and checkColumn, which exist only after
 * those builders run.
 */
package com.raldaro.toad.ui.wizards.export.data;

import com.raldaro.toad.ui.converter.IExportColumnType;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.jobs.IDataConverterJob;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.CheckBoxCellEditorBound;
import com.raldaro.toad.ui.wizards.data.CommonWizardPage;
import com.raldaro.toad.ui.wizards.data.ExportColumnType;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

public class IgnoredTypeExportPage extends CommonWizardPage {

	private static final String UNSELECT_ALL = "&Unselect All"; //$NON-NLS-1$
	private static final String SELECT_ALL = "&Select All"; //$NON-NLS-1$
	/**
	 * Filled in initDataBindings from the job's column types; it is the viewer's input and the
	 * list that selectAll walks.
	 */
	protected IObservableList selfList;
	private static final String DESCRIPTION_MESSAGE = "Select data types to exclude from export.";
	
	protected TableViewer viewer;
	protected Text txLimit;
	protected Button chkLimit;

	/**
	 * Draws column 0 as a checkbox image only and lets the observed attribute maps supply the text
	 * of the other columns.
	 */
	private class TypeLabelProvider extends ObservableMapLabelProvider {

		public TypeLabelProvider(IObservableMap[] attributeMaps) {
			super(attributeMaps);
		}

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			// Three states: exportable and ignored gives checked, exportable and not ignored gives
			// unchecked, and a type that cannot be exported always shows checked-disabled whatever
			// its ignore flag.
			if (columnIndex == 0) {
				ExportColumnType ect = (ExportColumnType) element;
				if (ect.isCanExport() && ect.isIgnore()) {
					return ImageAdapter.CHECKBOX_CHECKED.getImage();
				} else if (ect.isCanExport() && !ect.isIgnore()) {
					return ImageAdapter.CHECKBOX_UNCHECKED.getImage();
				} else {
					return ImageAdapter.CHECKBOX_CHECKED_DISABLED.getImage();
				}
			} else {
				return super.getColumnImage(element, columnIndex);
			}
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			if (columnIndex == 0) {
				// Blank text keeps the mapped ignore value from printing beside the checkbox image
				// in the first column.
				return ""; //$NON-NLS-1$
			}
			return super.getColumnText(element, columnIndex);
		}

	}
	
	public IgnoredTypeExportPage(IDataConverterJob job) {
		super("Export Data", job); //$NON-NLS-1$
		setTitle("Excluded Data Types"); //$NON-NLS-1$
		setDescription(DESCRIPTION_MESSAGE); 
	}
	
	/**
	 * Assigned in createColumns and used later by initDataBindings to attach the checkbox editing
	 * support to this column.
	 */
	private TableViewerColumn checkColumn;

	private void createColumns() {
		checkColumn = createTableColumn("", 25, SWT.NONE); //$NON-NLS-1$
		createTableColumn("Data Type", 350, SWT.NONE); //$NON-NLS-1$
	}

	@Override
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));
		GridData gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, true, true);
		container.setLayoutData(gd);
		createTable(container);
		createLimit(container);
		
		// Bindings and cell editing need the viewer, limit widgets and checkColumn created just
		// above, so these calls must stay after createTable and createLimit.
		initDataBindings();
		initializeCellEditing();
		
		Table table = viewer.getTable();
        // Selecting the first row with focus on the table lets a space key press toggle a row at
        // once via handleEvent.
        table.select(0);
        table.setFocus();
	}

	/**
	 * Creates the check box enabling the row limit and the numeric field holding it.
	 * 
	 * @param container
	 */
    protected void createLimit(Composite container) {
    	createLabel(container, ""); //$NON-NLS-1$  	
    	chkLimit = createCheck(container, "&Limit number of records"); //$NON-NLS-1$
		GridData gd_chkLimit = new GridData();
		gd_chkLimit.horizontalIndent = 3;
		chkLimit.setLayoutData(gd_chkLimit);
    	txLimit = new Text(container, SWT.BORDER | SWT.SINGLE);
    	GridData gd_txLimit = new GridData();
    	gd_txLimit.widthHint = 200;
    	gd_txLimit.horizontalIndent = 5;
		txLimit.setLayoutData(gd_txLimit);
        txLimit.setEnabled(false);
        txLimit.setTextLimit(12);
        // Checks only the inserted fragment: an empty fragment (a deletion) always passes, "42"
        // parses and is kept, while "a" or a lone "-" throws NumberFormatException and is
        // rejected; with the 12-character limit this keeps the field to digits.
        txLimit.addVerifyListener(e -> {
            if (e.text.length() == 0) {
                return;
            }
            
            try {				
				Integer.parseInt(e.text);
			} catch (NumberFormatException e1) {
				e.doit = false;
			}
        });
    }
	
	private TableViewer createTable(Composite parent) {
		final Composite mainPanel = new Composite(parent, SWT.FILL);
		// Two grid columns put the table on the left and the button column created below on the
		// right.
		GridLayoutFactory.fillDefaults().extendedMargins(5, 2, 5, 5).numColumns(2).generateLayout(mainPanel);
		mainPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer = new TableViewer(mainPanel, SWT.MULTI | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 200;
		viewer.getTable().setLayoutData(gd);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		viewer.setSorter(new ViewerSorter());
		
		createColumns();
		ButtonsColumnComposite containerColumnsListButtons = new ButtonsColumnComposite(mainPanel);
		
		Button btSelectAll = containerColumnsListButtons.addButton(SELECT_ALL);
		btSelectAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectAll(true);
			}
		});
		
		Button btUnselectAll = containerColumnsListButtons.addButton(UNSELECT_ALL);
		btUnselectAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				selectAll(false);
			}
		});    	

		return viewer;
	}

	/**
	 * Passing true sets ignore on every row, so Select All marks all types as excluded and
	 * Unselect All clears them, after which the images are redrawn and completeness is rechecked.
	 */
	private void selectAll(boolean selected) {
		for (int i = 0; i < selfList.size(); i++) {
			((ExportColumnType) selfList.get(i)).setIgnore(selected);
		}
		viewer.refresh();    		
		checkColumns();
	}
	
	protected void checkColumns() {
		// Runs on the UI thread, so the page's error message and completion state are set from the
		// thread that owns the widgets, and the ignore flags are read between edits.
		Iterable<IWConvertableObject> objs = job.getConverterProperty().getConvertableObjects();
		
		// Returns at the first column that is not ignored; only when every column of every
		// convertable object is ignored, or there are none at all, does it fall through to the
		// error and mark the page incomplete.
		for (IWConvertableObject dbo : objs) {
			Iterable<IExportColumnType> cols = dbo.getColumns(job.getConverterProperty().getColumnTypes());
			for (IExportColumnType column : cols) {
				if (!column.isIgnore()) {
					setErrorMessage(null);
					setPageComplete(true);
					return;
				}
			}
		}
		
		setErrorMessage("No columns will be exported based on the selection.");
		setPageComplete(false);
	}

	private TableViewerColumn createTableColumn(String text, int width, int style) {
		final TableViewerColumn viewerColumn = new TableViewerColumn(viewer, style);
		viewerColumn.getColumn().setText(text);
		viewerColumn.getColumn().setWidth(width);
		viewerColumn.getColumn().setAlignment(SWT.LEFT_TO_RIGHT);
		return viewerColumn;
	}

	protected DataBindingContext initDataBindings() {
		DataBindingContext bindingContext = new DataBindingContext();

		ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
		// Attribute map order matters: index 0 ("ignore") belongs to the checkbox column, whose
		// text TypeLabelProvider blanks, and index 1 ("name") supplies the Data Type column text.
		IObservableMap[] observeMaps = PojoObservables.observeMaps(listContentProvider.getKnownElements(), ExportColumnType.class, new String[]{"ignore", "name"}); //$NON-NLS-1$ //$NON-NLS-2$
		viewer.setLabelProvider(new TypeLabelProvider(observeMaps));
		viewer.setContentProvider(listContentProvider);
		
		// The list elements are cast to ExportColumnType by selectAll, handleEvent and the label
		// provider, so the column types must be of that class.
		selfList = DataBindingFactory.createList(job.getConverterProperty().getColumnTypes());
		viewer.setInput(selfList);
		
		viewer.getTable().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Toggling on key release means holding space toggles a row once rather than
				// repeating.
				if (e.keyCode == SWT.SPACE) {
					handleEvent();
				}
			}
		});
		IObservableValue chkLimitObserveWidget = WidgetProperties.selection().observe(chkLimit);
		IObservableValue txLimitEnableObserveValue = WidgetProperties.enabled().observe(txLimit);
		// The check box selection is pushed into the text field's enabled state, while
		// POLICY_NEVER stops the enabled state from ever being written back to the check box.
		bindingContext.bindValue(chkLimitObserveWidget, txLimitEnableObserveValue, null, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

		IObservableValue useRowLimitObserveValue = PojoProperties.value("useRowLimit").observe(job.getConverterProperty());
		// Two-way binding, so the check box and the converter property's useRowLimit follow each
		// other.
		bindingContext.bindValue(chkLimitObserveWidget, useRowLimitObserveValue);
		// Protected so a subclass can bind the limit text differently; the default binds each
		// Modify of the text to rowLimit.
		rowLimitBinding(bindingContext);
		// After the check box editor writes its value to the element, checkColumns re-evaluates
		// whether any column is still exported.
		CellEditor cellEditor_2 = new CheckBoxCellEditorBound(viewer.getTable()) {
			@Override
			protected void fireApplyEditorValue() {
				super.fireApplyEditorValue();
		    	
		    	checkColumns();
			}    		
    	};
    	// The editor's "value" property is bound to each row element's "ignore" property, so a
    	// click in the first column edits that flag directly.
    	IValueProperty cellEditorProperty_2 = BeanProperties.value("value"); //$NON-NLS-1$
    	IBeanValueProperty valueProperty_2 = PojoProperties.value("ignore");
    	checkColumn.setEditingSupport(ObservableValueEditingSupport.create(viewer, bindingContext, cellEditor_2, cellEditorProperty_2, valueProperty_2));    	
    	
    	return bindingContext;
	}

	protected void rowLimitBinding(DataBindingContext bindingContext) {
		IObservableValue txLimitObserveWidget = WidgetProperties.text(SWT.Modify).observe(txLimit);
		IObservableValue rowLimitObserveValue = PojoProperties.value("rowLimit").observe(job.getConverterProperty());
		bindingContext.bindValue(txLimitObserveWidget, rowLimitObserveValue);
	}

	private void initializeCellEditing() {
		// The listener is given the viewer and registered for editor activation events on its
		// column viewer editor.
		CellEditorUpdateListener editorUpdater = new CellEditorUpdateListener();
		editorUpdater.setCellViewer(viewer);
		viewer.getColumnViewerEditor().addEditorActivationListener(editorUpdater);
	}

	@Override
	protected String getDefaultMessage() {
		// Same text as the page description, used when the page reports its default message.
		return DESCRIPTION_MESSAGE;
	}

	private void handleEvent() {
		// Acts only on the first selected element, even when several rows are selected in the
		// multi-select table.
		Object elem = ((IStructuredSelection) viewer.getSelection()).getFirstElement();
		if (elem instanceof ExportColumnType) {
			ExportColumnType ect = (ExportColumnType) elem;
			// The row is updated right after the flag flips, then completeness is checked and the
			// whole viewer refreshed so every checkbox image matches the model.
			ect.setIgnore(!ect.isIgnore());
			viewer.update(elem, null);
			
			checkColumns();
			viewer.refresh();
		}
	}

}
