/*
 * Provides the shared base for a dialog that defines a unique constraint: a name plus an ordered
 * list of table columns. initDataBindings binds the name text and the column table to a
 * UniqueConstraint model. columnsInteraction then adds, removes and reorders entries of the
 * observable column list when the buttons or the Insert and Delete keys are used. Changes to that
 * list and to the table selection both call updateColumnInteractionButtons, which enables each
 * button only when its action has something to act on. Subclasses supply the name validator and
 * may lock the name or add state widgets. reloadDbModel refreshes the matching constraint
 * afterwards.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.IDataBindingValidationProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ViewerSupport;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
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
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

public abstract class AddUniqueConstraintDialog extends SinglePropertyEditExecutorDialog implements IDataBindingValidationProvider {

    private static final String DEFAULT_MESSAGE = "Define settings for unique constraint.";

    private static final String DEFAULT_TITLE = "Unique Constraint";

    private static final String DEFAULT_WINDOW_TITLE = "Unique Constraint";

    /**
     * Model for the bindings; DataBindingFactory.createList observes newColumns by that property
     * name, and setNewColumns stores the given list object itself.
     */
    public class UniqueConstraint {
        private String name = "";
        private List<? extends ISqlColumn> newColumns = new ArrayList<>();

        public UniqueConstraint(String name) {
            this.name = name;
        }
        
        public String getName() {
            return name;
        }

        public List<? extends ISqlColumn> getNewColumns() {
            return newColumns;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNewColumns(List<? extends ISqlColumn> newColumns) {
            this.newColumns = newColumns;
        }
    }
    
    private final ColumnsUserInteraction columnsInteraction = new ColumnsUserInteraction();
    /**
     * Given to columnsInteraction by reference; any change to the column list recomputes the
     * button states.
     */
    private final IListChangeListener<Object> listenerTableColumnsViewerRefresh;

    {
        listenerTableColumnsViewerRefresh = event -> updateColumnInteractionButtons();
    }

    /**
     * nameUpdater and the listener are initialized before this body runs. The initial name comes
     * from getNewConstraintName here, so it reflects modifiedColumns as they stand during
     * construction; a later setModifiedColumn changes the columns but not the name.
     */
    public AddUniqueConstraintDialog(Shell parentShell, IDbo dbo) {
        super(parentShell, dbo);
        setNameValidator();
        this.uniqueConstraint = new UniqueConstraint(getNewConstraintName());
    }

    protected void addConstraintState(Composite composite) {
    }

    /**
     * Runs once the widgets exist. When the name cannot be edited, focus goes to Add if no columns
     * are set yet, otherwise to the button with id 0, which JFace uses for OK.
     */
    @Override
    public void create() {
        super.create();
        if (!isNameEditable()) {
            if (this.uniqueConstraint.getNewColumns().isEmpty()) {
                this.btnAdd.setFocus();
            } else {
                getButton(0).setFocus();
            }
        }
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Control result = super.createDialogArea(parent);
        Composite mainComposite = new Composite((Composite) result, SWT.NONE);
        GridLayout gl_mainComposite = new GridLayout(1, false);
        gl_mainComposite.marginTop = 10;
        gl_mainComposite.marginRight = 5;
        gl_mainComposite.marginLeft = 5;
        gl_mainComposite.horizontalSpacing = 20;
        gl_mainComposite.verticalSpacing = 10;
        mainComposite.setLayout(gl_mainComposite);
        mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Name
        Composite nameComposite = new Composite(mainComposite, SWT.NONE);
        nameComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        GridLayout gl_nameComposite = new GridLayout(2, false);
        gl_nameComposite.marginWidth = 0;
        gl_nameComposite.verticalSpacing = 0;
        gl_nameComposite.horizontalSpacing = 10;
        gl_nameComposite.marginHeight = 0;
        nameComposite.setLayout(gl_nameComposite);

        Label lblName = new Label(nameComposite, SWT.NONE);
        lblName.setText("Constraint Name:");

        this.txName = new Text(nameComposite, SWT.BORDER);
        this.txName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        this.txName.setEditable(isNameEditable());

        // Columns
        Composite composite = new Composite(mainComposite, SWT.NONE);
        GridLayout gl_composite = new GridLayout(2, false);
        gl_composite.horizontalSpacing = 10;
        gl_composite.marginWidth = 0;
        gl_composite.marginHeight = 0;
        gl_composite.verticalSpacing = 0;
        composite.setLayout(gl_composite);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Composite tableComposite = new Composite(composite, SWT.NONE);
        // With true the layout allows for a vertical scroll bar; both columns below get weight 1
        // and a 100-pixel minimum, so they share the width equally.
        TableColumnLayout tableLayout = new TableColumnLayout(true);
        tableComposite.setLayout(tableLayout);
        tableComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        tableViewer = new TableViewer(tableComposite, SWT.BORDER | SWT.FULL_SELECTION);

        table = tableViewer.getTable();
        table.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                switch (e.keyCode) {
                    case SWT.INSERT:
                        // Insert mirrors the Add button and passes the rows currently shown; the
                        // cast requires dbo to be an ISqlQueryable.
                        columnsInteraction.addColumns(table.getItems(), (ISqlQueryable) dbo);
                        break;

                    // Delete mirrors the Remove button and acts only on the first selected row; an
                    // empty selection does nothing.
                    case SWT.DEL:
                        ISelection columnsSelection = tableViewer.getSelection();
                        if (!columnsSelection.isEmpty()) {
                            columnsInteraction.removeColumn(((IStructuredSelection) columnsSelection).getFirstElement());
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        // Selection changes, like list changes, recompute which buttons are enabled.
        tableViewer.addSelectionChangedListener(event -> updateColumnInteractionButtons());

        tableViewerName = new TableViewerColumn(tableViewer, SWT.NONE);
        tblclmnName = tableViewerName.getColumn();
        tableLayout.setColumnData(tblclmnName, new ColumnWeightData(1, 100, true));
        tblclmnName.setText("Name");

        tableViewerDataType = new TableViewerColumn(tableViewer, SWT.NONE);
        tblclmnDataType = tableViewerDataType.getColumn();
        tableLayout.setColumnData(tblclmnDataType, new ColumnWeightData(1, 100, true));
        tblclmnDataType.setText("Data Type");

        ButtonsColumnComposite buttonComposite = new ButtonsColumnComposite(composite);
        buttonComposite.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, false, true, 1, 1));

        this.btnAdd = buttonComposite.addButton("&Add...");
        this.btnAdd.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                columnsInteraction.addColumns(table.getItems(), (ISqlQueryable) dbo);
            }
        });

        this.btnRemove = buttonComposite.addButton("&Remove");
        this.btnRemove.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                ISelection columnsSelection = tableViewer.getSelection();
                if (!columnsSelection.isEmpty()) {
                    columnsInteraction.removeColumn(((IStructuredSelection) columnsSelection).getFirstElement());
                }
            }
        });

        buttonComposite.addSpace();

        this.btnUp = buttonComposite.addButton("&Up");
        this.btnUp.setText("&Up");
        this.btnUp.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // No empty-selection check is needed here because Up and Down are enabled only
                // when a row is selected and there are at least two columns.
                Object currentElement = ((IStructuredSelection) tableViewer.getSelection()).getFirstElement();
                columnsInteraction.moveElement(currentElement, true);
                btnUp.setFocus();
            }
        });

        this.btnDown = buttonComposite.addButton("&Down");
        this.btnDown.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Object currentElement = ((IStructuredSelection) tableViewer.getSelection()).getFirstElement();
                columnsInteraction.moveElement(currentElement, false);
                btnDown.setFocus();
            }
        });
        addConstraintState(mainComposite);

        // The model takes the caller's list object directly, before bindings are made, so the
        // table starts out showing these columns.
        if (this.modifiedColumns != null) {
            this.uniqueConstraint.setNewColumns(this.modifiedColumns);
        }

        // Order matters: columnsObservableList is created inside initDataBindings, so it can be
        // handed to columnsInteraction only afterwards, and the last call sets the initial button
        // states.
        initDataBindings();
        this.columnsInteraction.setViewInputChangeListener(this.listenerTableColumnsViewerRefresh);
        this.columnsInteraction.setObservableList(this.columnsObservableList);
        updateColumnInteractionButtons();
        return result;
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        // Adds the column list to the inherited observables so column changes also refresh the
        // preview; this needs a modifiable inherited list and a columnsObservableList that already
        // exists, so it belongs after createDialogArea.
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        codePreviewObservableValues.add(this.columnsObservableList);
        return codePreviewObservableValues;
    }

    @Override
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        return null;
    }

    @Override
    public String getDefaultMessage() {
        return DEFAULT_MESSAGE;
    }

    @Override
    public String getDefaultTitle() {
        return DEFAULT_TITLE;
    }

    /**
     * Suggests a name only for exactly one column: a single column id gives UC_ID, while null,
     * zero or several columns give an empty string.
     */
    protected String getNewConstraintName() {
        return this.modifiedColumns != null && this.modifiedColumns.size() == 1 ? "UC_"
                + this.modifiedColumns.iterator().next().getName().toUpperCase() : "";
    }

    @Override
    public IObservableList getValidationStatusProviders() {
        return getBindingContext().getValidationStatusProviders();
    }

    @Override
    public Image getWindowImage() {
        return ImageAdapter.UK_CONSTRAINT_NEW.getImage();
    }

    @Override
    public String getWindowTitle() {
        return DEFAULT_WINDOW_TITLE;
    }

    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();
        IObservableValue<String> observeTextTxNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(this.txName);
        IObservableValue<String> nameCheckConstraintObserveValue = PojoProperties.value("name").observe(uniqueConstraint);
        // Name edits reach the model on every keystroke through nameUpdater, which
        // setNameValidator configures.
        bindingContext.bindValue(observeTextTxNameObserveWidget, nameCheckConstraintObserveValue, nameUpdater, null);

        // Wraps the newColumns property as an observable list of ISqlColumn; the viewer then shows
        // each element's name and sqlDataType.name in the Name and Data Type columns, in that
        // order.
        this.columnsObservableList = DataBindingFactory.createList(this.uniqueConstraint, "newColumns", ISqlColumn.class);
        ViewerSupport.bind(this.tableViewer, this.columnsObservableList,
                PojoProperties.values(ISqlColumn.class, new String[] { "name", "sqlDataType.name" }));
        // Registers a check on the column list in the binding context with the message "Some
        // columns must be selected", so its status joins the name validation in
        // getValidationStatusProviders.
        DataBindingFactory.bindListNotNullValidation(getBindingContext(), this.columnsObservableList, "Some columns must be selected");
        return bindingContext;
    }

    /**
     * The default lets the user type a name; an override returning false makes the field read-only
     * and turns on the focus handling in create.
     */
    protected boolean isNameEditable() {
        return true;
    }

    @Override
    protected void reloadDbModel() {
        super.reloadDbModel();
        // After the inherited reload, looks the constraint up by the current model name; the cast
        // requires dbo to be an ISqlQueryable, and nothing is reloaded when no constraint has that
        // name.
        IDboCollection<? extends IDbo> collection = ((ISqlQueryable) this.dbo).getCollection(ModelType.CONSTRAINT);
        IConstraint newConstraint = (IConstraint) collection.get(this.uniqueConstraint.getName());
        if (newConstraint != null) {
            newConstraint.load(LoadType.RELOAD);
        }
    }

    public void setModifiedColumn(List<ISqlColumn> modifiedColumns) {
        this.modifiedColumns = modifiedColumns;
    }

    protected abstract void setNameValidator();

    /**
     * Example: with two columns and one selected, Up, Down and Remove are all enabled; with one
     * column selected only Remove is; with no selection none is. Add is never changed here.
     */
    private void updateColumnInteractionButtons() {
        ISelection currentSelection = this.tableViewer.getSelection();
        boolean isEnabledColumnInteraction = !this.uniqueConstraint.getNewColumns().isEmpty() && !currentSelection.isEmpty();
        this.btnUp.setEnabled(isEnabledColumnInteraction && this.uniqueConstraint.getNewColumns().size() > 1);
        this.btnDown.setEnabled(isEnabledColumnInteraction && this.uniqueConstraint.getNewColumns().size() > 1);
        this.btnRemove.setEnabled(isEnabledColumnInteraction);
    }

    /**
     * Null until initDataBindings runs.
     */
    private IObservableList<Object> columnsObservableList;

    private Table table;
    private Text txName;
    private Button btnRemove;
    private Button btnAdd;
    private Button btnUp;
    private Button btnDown;
    private TableViewer tableViewer;
    private TableViewerColumn tableViewerName;
    private TableColumn tblclmnName;
    private TableViewerColumn tableViewerDataType;
    private TableColumn tblclmnDataType;
    /**
     * Initialized along with the other field initializers before the constructor body, so
     * setNameValidator can configure it.
     */
    protected final UpdateValueStrategy nameUpdater = new UpdateValueStrategy();
    protected UniqueConstraint uniqueConstraint;
    protected List<ISqlColumn> modifiedColumns;
}
