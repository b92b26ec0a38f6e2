/*
 * Builds the part of the new-index wizard page that lists the index's chosen columns in a table
 * showing name, data type and an ascending checkbox, next to a column of Add, Remove, Up and Down
 * buttons. The table is bound to the selected-columns observable list of the WIndex returned by
 * getIndex, so adding, removing and moving rows all act on that list. After each change, button
 * states are recomputed from the selection and the list size. The column count is also pushed into
 * a validated observable. Subclasses supply the model and the add dialog, and may add columns or
 * buttons through hooks. createIndexColumnsComposite must run before initDataBindings, which uses
 * tableViewer and ascendingViewerColumn.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.index;

import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.CellAlignedImagePainter;
import com.raldaro.toad.ui.wizards.CheckBoxCellEditorBound;
import com.raldaro.toad.ui.wizards.ObservableMapCheckBoxLabelProvider;
import com.raldaro.toad.ui.wizards.ObservableMapImageLabelProvider;
import com.raldaro.toad.util.CollectionUtil;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public abstract class NewIndexWizardPage_IndexColumns extends NewIndexWizardPage {

    /**
     * One listener instance handles both the measure and paint events of the table; it receives
     * its image label provider only in initDataBindings.
     */
    private final CellAlignedImagePainter columnPainter = new CellAlignedImagePainter();

    private Table table;
    protected TableViewer tableViewer;
    protected TableColumnLayout tableColumnLayout;

    private TableViewerColumn columnNameViewerColumn;
    private TableViewerColumn dataTypeViewerColumn;
    private TableViewerColumn ascendingViewerColumn;

    private Button upButton;
    private Button downButton;
    private Button newColumnButton;
    private Button removeColumnButton;

    /**
     * Holds the current number of selected columns, set in indexColumnsNumberChanged; each new
     * value goes through numberOfColumnsStrategy, so numberOfColumnsValidator runs on every count
     * change.
     */
    protected IObservableValue numberOfColumnsValue = new WritableValue();
    protected final UpdateValueStrategy numberOfColumnsStrategy = new UpdateValueStrategy();
    protected IValidator numberOfColumnsValidator = new NewIndexWizardColumnsValidator();

    protected NewIndexWizardPage_IndexColumns() {
        super();
    }

    /**
     * Lays out a two-column grid: the table composite takes the extra space on the left, and the
     * buttons composite sits on the right.
     */
    protected Composite createIndexColumnsComposite(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));

        Composite tableComposite = new Composite(composite, SWT.NONE);
        tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        // TableColumnLayout must be the layout of a composite that holds only the table; the
        // column data it uses is registered in createTableViewerColumns.
        tableColumnLayout = new TableColumnLayout();
        tableComposite.setLayout(tableColumnLayout);

        tableViewer = new TableViewer(tableComposite, SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL);
        // Any change of selection re-evaluates which buttons are enabled.
        tableViewer.addSelectionChangedListener(event -> updateButtons());

        table = tableViewer.getTable();
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        table.addListener(SWT.MeasureItem, columnPainter);

        table.addListener(SWT.PaintItem, columnPainter);
        // Every mouse press refreshes the whole viewer, so the labels are read again from the
        // model.
        table.addListener(SWT.MouseDown, (event -> tableViewer.refresh()));
        // Insert and Delete act as the Add and Remove buttons, with the same availability checks.
        table.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                switch (e.keyCode) {
                    case SWT.INSERT:
                        insertKeyPressed();
                        break;
                    case SWT.DEL:
                        deleteKeyPressed();
                        break;
                    default:
                        break;
                }
            }
        });

        createTableViewerColumns();

        Composite buttonsComposite = createTableViewerButtons(composite);
        GridData buttonsCompositeGridData = new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1);
        // The width hint keeps the button column at a fixed preferred width, while the table grabs
        // the remaining space.
        buttonsCompositeGridData.widthHint = 115;
        buttonsComposite.setLayoutData(buttonsCompositeGridData);

        return composite;
    }

    /**
     * Create the viewer columns for the table viewer.
     */
    private void createTableViewerColumns() {

        // The creation order defines the column indexes 0, 1 and 2, which must line up with the
        // order of the maps returned by getObservableTableLabelMap.
        columnNameViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn columnNameColumn = columnNameViewerColumn.getColumn();
        // Weight 1 with a 100-pixel minimum, resizable; under TableColumnLayout the layout data,
        // not setWidth, decides the final width.
        tableColumnLayout.setColumnData(columnNameColumn, new ColumnWeightData(1, 100, true));
        columnNameColumn.setWidth(100);
        columnNameColumn.setText("Column Name");

        dataTypeViewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
        TableColumn dataTypeColumn = dataTypeViewerColumn.getColumn();
        tableColumnLayout.setColumnData(dataTypeColumn, new ColumnWeightData(1, 120, true));
        dataTypeColumn.setWidth(120);
        dataTypeColumn.setText("Data type");

        ascendingViewerColumn = new TableViewerColumn(tableViewer, SWT.CENTER);
        TableColumn ascendingColumn = ascendingViewerColumn.getColumn();
        ascendingColumn.setAlignment(SWT.CENTER);
        ascendingColumn.setWidth(100);
        ascendingColumn.setText("ASC");
        ascendingColumn.setResizable(false);
        // The ascending column gets a fixed 35-pixel width that the user cannot resize, which
        // overrides the setWidth(100) above once the layout runs.
        tableColumnLayout.setColumnData(ascendingColumn, new ColumnPixelData(35, false, true));

        createAdditionalViewerColumns();
    }

    /**
     * Hook that runs after the three built-in columns exist, so any columns added here take index
     * 3 and up.
     */
    protected void createAdditionalViewerColumns() {
    }

    /**
     * Buttons are stacked as Add, subclass buttons, Remove, a spacer, Up and Down. Remove, Up and
     * Down start disabled because no row is selected yet, while Add stays enabled until
     * updateButtons first runs.
     */
    private Composite createTableViewerButtons(Composite parent) {
        ButtonsColumnComposite composite;
        composite = new ButtonsColumnComposite(parent);

        newColumnButton = composite.addButton("Add");
        newColumnButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                addColumnButtonPressed();
            }

        });

        createAdditionalViewerButtons(composite);

        removeColumnButton = composite.addButton("&Remove");
        removeColumnButton.setEnabled(false);
        removeColumnButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                removeButtonPressed();
            }
        });

        composite.addSpace();

        upButton = composite.addButton("&Up");
        upButton.setEnabled(false);
        upButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                upButtonPressed();
            }
        });

        downButton = composite.addButton("&Down");
        downButton.setEnabled(false);
        downButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                downButtonPressed();
            }
        });

        return composite;
    }

    /**
     * Hook called between Add and Remove; the default adds nothing.
     */
    protected void createAdditionalViewerButtons(ButtonsColumnComposite parent) {

    }

    /**
     * The order matters here. The content provider must be set before the label provider, because
     * getObservableTableLabelMap reads the known elements from it, and the input is set last.
     */
    protected DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();

        tableViewer.setContentProvider(new ObservableListContentProvider());
        tableViewer.setLabelProvider(new ObservableMapCheckBoxLabelProvider(getObservableTableLabelMap()));
        tableViewer.setInput(getIndex().getSelectedColumnsObservable());
        // The cast requires the label provider created above to be an
        // ObservableMapImageLabelProvider; otherwise it throws ClassCastException.
        columnPainter.setImageLabelProvider((ObservableMapImageLabelProvider) tableViewer.getLabelProvider());

        CellEditor ascendingCellEditor = new CheckBoxCellEditorBound(tableViewer.getTable());
        final IValueProperty ascendingCellValue = BeanProperties.value("value");
        final IBeanValueProperty ascendingValue = PojoProperties.value("ascending");
        // Binds the checkbox editor's "value" property to the row's "ascending" property through
        // the shared binding context, so toggling a cell writes WIndexColumn.setAscending.
        ascendingViewerColumn.setEditingSupport(ObservableValueEditingSupport.create(tableViewer, bindingContext,
                ascendingCellEditor, ascendingCellValue, ascendingValue));

        numberOfColumnsStrategy.setAfterConvertValidator(numberOfColumnsValidator);
        // The target is a fresh WritableValue that exists only to complete the binding; count
        // changes run the after-convert validator on the way to it, and the result is reported
        // through the binding context.
        bindingContext.bindValue(numberOfColumnsValue, new WritableValue(), numberOfColumnsStrategy, null);

        return bindingContext;
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        codePreviewObservableValues.addAll(CollectionUtil.arrayToList(new IObservableList[]{
                getIndex().getSelectedColumnsObservable(),
                BeanProperties.value(WIndexColumn.PROPERTY_ASCENDING)
                        .observeDetail(getIndex().getSelectedColumnsObservable()),
        }));
        return codePreviewObservableValues;
    }

    /**
     * Builds one observable map per displayed column over the elements the content provider knows,
     * in the order name, data type, ascending. It needs the ObservableListContentProvider to be
     * set already.
     */
    protected IObservableMap[] getObservableTableLabelMap() {
        IObservableSet knownElements = ((ObservableListContentProvider) tableViewer.getContentProvider())
                .getKnownElements();
        IObservableMap mapCN = BeanProperties
                .value(WIndexColumn.class, WIndexColumn.PROPERTY_COLUMN_NAME).observeDetail(knownElements);
        IObservableMap mapDT = BeanProperties
                .value(WIndexColumn.class, WIndexColumn.PROPERTY_DATA_TYPE).observeDetail(knownElements);
        IObservableMap mapA = BeanProperties
                .value(WIndexColumn.class, WIndexColumn.PROPERTY_ASCENDING).observeDetail(knownElements);
        return new IObservableMap[]{mapCN, mapDT, mapA};
    }

    /**
     * Enables every button and then disables each one whose check fails. For example, with three
     * rows and row 0 selected, Up is off, while Down and Remove are on, and Add depends on whether
     * available columns remain.
     */
    private void updateButtons() {
        newColumnButton.setEnabled(true);
        removeColumnButton.setEnabled(true);
        upButton.setEnabled(true);
        downButton.setEnabled(true);

        if (!isAddColumnAvailable()) {
            newColumnButton.setEnabled(false);
        }
        if (!isRemoveAvailable()) {
            removeColumnButton.setEnabled(false);
        }
        if (!isMoveUpAvailable()) {
            upButton.setEnabled(false);
        }
        if (!isMoveDownAvailable()) {
            downButton.setEnabled(false);
        }
    }

    /**
     * Refreshes this page's buttons, asks the wizard container to re-evaluate its own buttons,
     * then publishes the new count so the validator runs.
     */
    protected void indexColumnsNumberChanged() {
        updateButtons();
        getWizard().getContainer().updateButtons();
        numberOfColumnsValue.setValue(getIndex().getSelectedColumns().size());
    }

    /**
     * The count refresh runs after the dialog whether or not it added anything.
     */
    protected void addColumnButtonPressed() {
        openNewIndexColumnDialog();
        indexColumnsNumberChanged();
    }

    /**
     * The table is single-select, so the first element is the only selected row. Its underlying
     * ISqlColumn is appended back to the available list so it can be chosen again; rows without a
     * column are not returned.
     */
    protected void removeButtonPressed() {
        if (isRemoveAvailable()) {
            WIndexColumn selectedColumn = (WIndexColumn) ((StructuredSelection) tableViewer.getSelection()).getFirstElement();
            getIndex().getSelectedColumnsObservable().remove(selectedColumn);
            if (selectedColumn.getColumn() != null) {
                getIndex().getAvailableColumnsObservable().add(selectedColumn.getColumn());
            }

            indexColumnsNumberChanged();
        }
    }

    protected void upButtonPressed() {
        if (isMoveUpAvailable()) {
            int selectionIndex = tableViewer.getTable().getSelectionIndex();
            // Moves the row within the observable list, for example from index 2 to 1. The viewer
            // follows the list, and the button states are recomputed because the selected row's
            // position changed.
            getIndex().getSelectedColumnsObservable().move(selectionIndex, selectionIndex - 1);
            updateButtons();
        }
    }

    protected void downButtonPressed() {
        if (isMoveDownAvailable()) {
            int selectionIndex = tableViewer.getTable().getSelectionIndex();
            // Moves the row one place down, for example from index 0 to 1.
            getIndex().getSelectedColumnsObservable().move(selectionIndex, selectionIndex + 1);
            updateButtons();
        }
    }

    protected void insertKeyPressed() {
        if (isAddColumnAvailable()) {
            addColumnButtonPressed();
        }
    }

    protected void deleteKeyPressed() {
        if (isRemoveAvailable()) {
            removeButtonPressed();
        }
    }

    /**
     * Requires WIndex.useAvailableColumns to have been called; before that the available
     * observable is null.
     */
    private boolean isAddColumnAvailable() {
        return !getIndex().getAvailableColumnsObservable().isEmpty();
    }

    private boolean isRemoveAvailable() {
        // getSelectionIndex returns -1 when no row is selected.
        int selectionIndex = tableViewer.getTable().getSelectionIndex();
        if (selectionIndex >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Needs at least two rows and a selection below the first. With three rows, index 0 gives
     * false and indexes 1 and 2 give true.
     */
    private boolean isMoveUpAvailable() {
        if (getIndex().getSelectedColumnsObservable().size() < 2) {
            return false;
        }
        int selectedIndex = tableViewer.getTable().getSelectionIndex();
        if (selectedIndex > 0
                && selectedIndex < getIndex().getSelectedColumnsObservable().size()) {
            return true;
        }
        return false;
    }

    /**
     * Needs at least two rows and a selection above the last. With three rows, indexes 0 and 1
     * give true and index 2 gives false.
     */
    private boolean isMoveDownAvailable() {
        if (getIndex().getSelectedColumnsObservable().size() < 2) {
            return false;
        }
        int selectedIndex = tableViewer.getTable().getSelectionIndex();
        if (selectedIndex >= 0
                && selectedIndex < getIndex().getSelectedColumnsObservable().size() - 1) {
            return true;
        }
        return false;
    }

    /**
     * Opens the subclass's dialog for adding rows; the caller refreshes the counts and buttons
     * afterwards.
     */
    protected abstract void openNewIndexColumnDialog();

    /**
     * Every call is expected to return the same WIndex: the viewer input is taken from it once in
     * initDataBindings, while the handlers read it again on each action.
     */
    protected abstract WIndex getIndex();

    @Override
    protected String getPageTitle() {
        return "Index Columns";
    }

    @Override
    protected String getPageDescription() {
        return "Define index columns";
    }
}
