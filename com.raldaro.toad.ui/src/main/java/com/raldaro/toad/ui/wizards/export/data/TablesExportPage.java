/*
 * Builds a wizard page that lists the tables chosen for a data export in a four-column table
 * backed by the job's list of convertable objects. It offers buttons to add tables, to add parent
 * or child tables found by reference search, and to remove rows. Each button handler changes that
 * list, either directly or through the job or a dialog, then calls viewer.refresh() and
 * handleButtonVisibility(), because the viewer does not observe the list. The New Table Name
 * column is edited through data binding to each object's name property, and subclasses add further
 * cell editing in initializeCellEditing. createControl must run before the validation providers or
 * any handler is used, since it creates the viewer, the remove button and the binding context.
 */
package com.raldaro.toad.ui.wizards.export.data;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.ui.converter.IConverterProperty;
import com.raldaro.toad.ui.converter.ISqlConverterProperty;
import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.converter.IWSqlConvertableObject;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.jobs.SqlDataConverterJob;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.AddDatabaseObjectsDialog;
import com.raldaro.toad.ui.wizards.data.CommonWizardPage;
import com.raldaro.toad.ui.wizards.data.SqlConverterProperty;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;
import com.raldaro.toad.ui.wizards.model.validators.IDataBindingValidationProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.CellEditorProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableItem;

/**
 * Subclasses must implement initializeCellEditing, which createControl calls once after the name
 * column's editing support is installed.
 */
public abstract class TablesExportPage extends CommonWizardPage implements IDataBindingValidationProvider{
    private static final String DESCRIPTION_MESSAGE = "Select Tables to include in export.";
    protected TableViewer viewer;
    protected DataBindingContext bindingContext;
    /**
     * Reused result buffer for reference searches: cleared at the start of every search, filled by
     * the job, checked for emptiness and, for the per-table search, handed to AddReferencesDialog.
     */
    private final ArrayList<IWSqlConvertableObject> referencedDbos;
    
     private Button removeBtn;
  
     private TableViewerColumn newTableNameColumn;
     private TableViewerColumn schemaColumn;
     private TableViewerColumn tableNameColumn;
     private TableViewerColumn referencedColumn;
     /**
      * Container given to AddTableDialog; it is computed once in the constructor, so it reflects
      * the object list as it was when the page was built.
      */
     private final IDboContainer defaultContainer;

    public TablesExportPage(SqlDataConverterJob job){
        super("Export Data", job);
        setTitle("Tables");
        setDescription(DESCRIPTION_MESSAGE);
        referencedDbos = new ArrayList<>();
        // Relies on job being set by the superclass constructor, since it reads the job's
        // converter property and, as a fallback, its connector.
        this.defaultContainer = initDefaultContainer();
    }
    private void createButtonsPanel(Composite parent)
    {
        ButtonsColumnComposite buttonsPanel = new ButtonsColumnComposite(parent);
        Button addBtn = buttonsPanel.addButton("&Add...");
        addBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // The handler runs first and visibility second, because the remove button's state
                // depends on the row count the handler may have changed.
                handleAddButtonSelected();
                handleButtonVisibility();
            }
        });
        buttonsPanel.addSpace();
        Button addParentsBtn = buttonsPanel.addButton("Add &Parents...");
        addParentsBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleAddReferenceSelected(true);
                handleButtonVisibility();
            }
        });
        Button addAllParentsBtn = buttonsPanel.addButton("Add All Par&ents");
        addAllParentsBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleAddAllReferencesSelected(true);
                handleButtonVisibility();
            }
        });

        Button addchildsBtn = buttonsPanel.addButton("Add &Children...");
        addchildsBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleAddReferenceSelected(false);
                handleButtonVisibility();
            }
        });
        Button addAllChildsBtn = buttonsPanel.addButton("Add All C&hildren");
        addAllChildsBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                handleAddAllReferencesSelected(false);
                handleButtonVisibility();
            }
        });
        buttonsPanel.addSpace();
        removeBtn = buttonsPanel.addButton("&Remove");

        removeBtn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {

                // Removes the objects behind the selected rows from the job's own list; the
                // refresh is needed because the viewer reads that list through an array content
                // provider and does not see the change.
                for (TableItem item : viewer.getTable().getSelection()) {
                    job.getConverterProperty().getConvertableObjects().remove(item.getData());
                }
                viewer.refresh();
            }
        });
    }

    private void createColumns(final TableViewer table) {

        schemaColumn = createTableColumn(table, "Schema", 110, SWT.NONE);
        schemaColumn.setLabelProvider(new CellLabelProvider() {
            @Override
            public void update(ViewerCell cell) {
                // Shows the name of the table's parent object, which is the schema holding the
                // table.
                cell.setText(((ISelectableDboListItem) cell.getElement()).getDbo().getParent().getName());
            }
        });

        tableNameColumn = createTableColumn(table, "Table Name", 110, SWT.NONE);
        tableNameColumn.setLabelProvider(new CellLabelProvider() {
            @Override
            public void update(ViewerCell cell) {
                cell.setText(((ISelectableDboListItem) cell.getElement()).getDbo().getName());
            }
        });

        newTableNameColumn = createTableColumn(table, "New Table Name", 110, SWT.NONE);
        newTableNameColumn.setLabelProvider(new CellLabelProvider() {
            @Override
            public void update(ViewerCell cell) {
                IWSqlConvertableObject exportedDbo = (IWSqlConvertableObject) cell.getElement();
                // Blank unless the export name differs from the source table name: ORDERS renamed
                // to ORDERS_BAK shows ORDERS_BAK, while an unrenamed ORDERS shows nothing.
                cell.setText(Objects.equals(exportedDbo.getDbo().getName(), exportedDbo.getName()) ? "" : exportedDbo.getName());
            }
        });

        referencedColumn = createTableColumn(table, "Referenced", 110, SWT.NONE);
        referencedColumn.setLabelProvider(new CellLabelProvider() {
            @Override
            public void update(ViewerCell cell) {
                // Joins each referenced object as parent.name with comma separators, so two
                // references in schema S give "S.A, S.B", and no references give an empty cell.
                StringBuilder refNames = new StringBuilder("");
                for (ISqlQueryable refDbo : ((IWSqlConvertableObject) cell.getElement()).getRefDbos()) {
                    if (refNames.length() > 0) {
                        refNames.append(", ");
                    }
                    refNames.append(refDbo.getParent().getName() + "." + refDbo.getName());
                }
                cell.setText(refNames.toString());
            }
        });

    }

    @Override
    public void createControl(Composite composite) {
        Composite parent = new Composite(composite, SWT.NONE);
        setControl(parent);
        parent.setLayout(new GridLayout(1, false));

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        composite.setLayoutData(gd);
        // The table must exist before the steps below: it creates removeBtn, which
        // handleButtonVisibility uses, and newTableNameColumn, which initDataBindings uses.
        createTable(parent);
        handleButtonVisibility();

        bindingContext = initDataBindings();
        // Runs after bindingContext is assigned, so subclass code can rely on it being set.
        initializeCellEditing();

        viewer.getTable().select(0);
        // Packing after the input is shown sizes the columns to the existing content instead of
        // the fixed 110 used at creation.
        packColumns();
    }

    private void createTable(Composite parent) {
        Composite mainPanel = new Composite(parent, 4);
        GridLayoutFactory.fillDefaults().extendedMargins(5, 2, 5, 5).numColumns(2).generateLayout(mainPanel);
        mainPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        viewer = new TableViewer(mainPanel, 537201410);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        gd.heightHint = 250;
        viewer.getTable().setLayoutData(gd);
        viewer.getTable().setHeaderVisible(true);
        viewer.getTable().setLinesVisible(true);
        viewer.setComparator(null);
        createColumns(viewer);
        createButtonsPanel(mainPanel);
        viewer.setContentProvider(new ObservableListContentProvider());
        // The array provider set last is the one the viewer uses; the input is the job's live
        // list, so every change to it needs viewer.refresh().
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        viewer.setInput(job.getConverterProperty().getConvertableObjects());

        // Keeps the remove button's enabled state in step with every selection change.
        viewer.addSelectionChangedListener(this::selectionChanged);

    }

    private void selectionChanged(SelectionChangedEvent event) {
        handleButtonVisibility();
    }

    private TableViewerColumn createTableColumn(TableViewer table, String label, int width, int style) {
        TableViewerColumn viewerColumn = new TableViewerColumn(table, style);
        viewerColumn.getColumn().setText(label);
        viewerColumn.getColumn().setWidth(width);
        viewerColumn.getColumn().setAlignment(33554432);
        return viewerColumn;
    }

    @Override
    public IObservableList getValidationStatusProviders() {
        // bindingContext is assigned only in createControl, so calling this earlier dereferences
        // null.
        return bindingContext.getValidationStatusProviders();
    }

    private void handleAddAllReferencesSelected(boolean isParentSelected) {
        try {
            // Runs the search forked and cancelable in the wizard container; exceptions thrown
            // inside arrive wrapped in InvocationTargetException, and cancellation arrives as
            // InterruptedException.
            getContainer().run(true, true, monitor -> {
                // The task size is the number of listed objects, one unit of work per table.
                monitor.beginTask("Searching ", job.getConverterProperty().getConvertableObjects().size());
                // First remove old references
                referencedDbos.clear();
                SqlDataConverterJob sqlJob = (SqlDataConverterJob) job;
                sqlJob.findAllReferences(isParentSelected, monitor, referencedDbos);

                monitor.done();
            });
            // An empty buffer means nothing was found, so the user is told and the viewer is left
            // as is.
            if (referencedDbos.isEmpty()) {
                showNoTablesToAdd(isParentSelected);
                return;
            }

        } catch (InvocationTargetException e) {
            // Any failure inside the search is shown as one generic error dialog naming the search
            // direction.
            openErrorSearchDialog(isParentSelected);
            return;
        } catch (InterruptedException e) {
            // Cancelled

            return;
        }
        // Unlike the per-table search, no selection dialog follows; the viewer is refreshed so any
        // change the job made is shown.
        viewer.refresh();

    }

    private void handleAddButtonSelected() {
        AddDatabaseObjectsDialog dialog = new AddTableDialog(getShell(), (SqlDataConverterJob) job,
                defaultContainer);
        // Only a confirmed dialog triggers a refresh; cancel returns with the view unchanged.
        if (dialog.open() == Window.CANCEL) {
            return;
        } 
        viewer.refresh();

    }

    private void handleAddReferenceSelected(boolean isParentSelected) {
        try {
            getContainer().run(true, true, monitor -> {
                monitor.beginTask("Searching ", job.getConverterProperty().getConvertableObjects().size());
                // First remove old references
                referencedDbos.clear();
                for (IWConvertableObject dbo : job.getConverterProperty().getConvertableObjects()) {
                    ((IWSqlConvertableObject) dbo).getRefDbos().clear();
                    SqlDataConverterJob sqlJob = (SqlDataConverterJob) job;
                    sqlJob.findReference((IWSqlConvertableObject) dbo, isParentSelected, false, referencedDbos);
                }

                monitor.done();
            });
            if (referencedDbos.isEmpty()) {
                showNoTablesToAdd(isParentSelected);
                return;
            }

        } catch (InvocationTargetException e) {
            openErrorSearchDialog(isParentSelected);
            return;
        } catch (InterruptedException e) {
            // Cancelled

            return;
        }
        // Lets the user choose among the found tables; cancel leaves the object list untouched.
        AddReferencesDialog dialog = new AddReferencesDialog(getShell(), referencedDbos);
        if (dialog.open() == Window.CANCEL) {
            return;
        }
        for (IWSqlConvertableObject dbo : dialog.getReferencedDbos()) {
            // Adds only the objects ticked in the dialog and skips those already listed (contains
            // uses equals), so repeating a search never duplicates rows.
            if (dbo.getIsSelected() && !job.getConverterProperty().getConvertableObjects().contains(dbo)) {
                job.getConverterProperty().addConvertableObject(dbo);
            }
        }
        viewer.refresh();
    }

    private void showNoTablesToAdd(boolean isParentSelected) {
        SheetMessageDialog.openInformation(getShell(), (isParentSelected ? "Parent" : "Child") + " Tables",
                "There are no tables to add.");
    }

    private void handleButtonVisibility() {
        StructuredSelection selection = (StructuredSelection) viewer.getSelection();
        int itemsCount = viewer.getTable().getItemCount();
        // Requires a selection, at least one unselected row and more than one row: with 3 rows,
        // selecting 2 enables Remove, selecting all 3 disables it, and a single row can never be
        // removed.
        removeBtn.setEnabled(selection.size() > 0 && selection.size() < itemsCount && itemsCount > 1);

    }

    private DataBindingContext initDataBindings() {
        // The table name setting is switched to CUSTOM only when the property is a
        // SqlConverterProperty; other property types are left unchanged.
        if (job.getConverterProperty() instanceof SqlConverterProperty) {
            ((SqlConverterProperty) job.getConverterProperty()).setTableNameSetting(ISqlConverterProperty.SqlSetting.CUSTOM);
        }
        DataBindingContext dataBindingContext = new DataBindingContext();
        CellEditor cellEditor = new TextCellEditor(viewer.getTable()) {
            @Override
            public void activate() {
                IWSqlConvertableObject dbo = (IWSqlConvertableObject) ((StructuredSelection) viewer
                        .getSelection()).getFirstElement();
                // Pre-fills the editor with an empty text for an unrenamed table and with the
                // current export name otherwise, matching what the New Table Name column displays.
                text.setText(Objects.equals(dbo.getDbo().getName(), dbo.getName()) ? "" : dbo.getName());
                super.activate();
            }
        };
        IValueProperty cellEditorProperty = CellEditorProperties.control()
                .value(WidgetProperties.text(SWT.Modify));
        // The editor's text is bound to the element's name property through plain getter and
        // setter access, so a committed edit renames the exported table in the job's object.
        IBeanValueProperty valueProperty = PojoProperties.value("name");
        newTableNameColumn.setEditingSupport(ObservableValueEditingSupport.create(viewer, dataBindingContext,
                cellEditor, cellEditorProperty, valueProperty));
        return dataBindingContext;
    }

   protected abstract void initializeCellEditing();

    private void openErrorSearchDialog(boolean isParentSelected) {
        SheetMessageDialog.openError(getShell(), (isParentSelected ? "Parent" : "Child") + " Tables",
                "An error occurred during search for"
                        + (isParentSelected ? " parent " : " child ") + "tables.");
    }


    private void packColumns() {
        newTableNameColumn.getColumn().pack();
        schemaColumn.getColumn().pack();
        tableNameColumn.getColumn().pack();
        referencedColumn.getColumn().pack();
    }
    
    @Override
    protected String getDefaultMessage() {
        // Same text as DESCRIPTION_MESSAGE.
        return "Select Tables to include in export.";
    }

   private IDboContainer initDefaultContainer() {

        IConverterProperty converterProperty = job.getConverterProperty();
        List<IWConvertableObject> objects = converterProperty.getConvertableObjects();
        // Uses the parent of the first listed object when that parent is a container, so an export
        // started from tables in schema S offers S by default; an empty list or a non-container
        // parent falls back to the connector's default container.
        if (!objects.isEmpty()) {
            IWConvertableObject firstObject = objects.iterator().next();
            IDbo parent = firstObject.getDbo().getParent();
            if (parent instanceof IDboContainer) {
                return (IDboContainer) parent;
            }
        }

        IConnector connector = converterProperty.getConnector();
        return connector.getDefaultContainer();
    }
   
}
