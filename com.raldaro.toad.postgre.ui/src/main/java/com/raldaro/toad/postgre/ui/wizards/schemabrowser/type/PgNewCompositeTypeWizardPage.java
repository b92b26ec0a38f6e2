/*
 * Builds the wizard page where the attributes of a new composite type are defined: a table with
 * in-place editors for name, data type, a collation checkbox and collation, plus buttons to add,
 * edit, remove and reorder rows. createControl reads the wizard structure, the new type's
 * attribute list and the connector's data type names, builds the widgets, then binds the table to
 * an observable list wrapping that attribute list. The attribute interaction, the up/down listener
 * and the validation provider all reach the table through one shared viewer-refresh listener.
 * initDataBindings must run before initViewerListeners and before the interaction gets the viewer
 * input, because both read what it installs. Collations load on a background thread and reach the
 * collation editor later on the UI thread.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.type;

import com.raldaro.toad.model.TypType;
import com.raldaro.toad.model.type.DbDataType;
import com.raldaro.toad.model.type.extension.ScaledDataType;
import com.raldaro.toad.model.type.extension.SizedDataType;
import com.raldaro.toad.postgre.ui.wizards.model.WPgType;
import com.raldaro.toad.postgre.ui.wizards.model.WPgTypeAttribute;
import com.raldaro.toad.postgre.ui.wizards.model.structure.NewPgTypeWizardStructure;
import com.raldaro.toad.postgre.ui.wizards.model.validators.PgTypeAttributeCellEditorValidationStatusProvider;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.CellAlignedImagePainter;
import com.raldaro.toad.ui.wizards.CheckBoxCellEditorBound;
import com.raldaro.toad.ui.wizards.CollectionItemMovingListener;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPageDialog;
import com.raldaro.toad.ui.wizards.ObservableMapImageLabelProvider;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.databinding.CellEditorUpdateListener;
import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.util.CollectionUtil;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.IBeanValueProperty;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.CellEditorProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableValueEditingSupport;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class PgNewCompositeTypeWizardPage extends PgNewTypeKindWizardPage {

    /**
     * VALUE names the checkbox cell editor's own property, while the other constants name
     * attribute properties; the same names drive cell editing and the code-preview observables, so
     * they must match the attribute bean's properties.
     */
    private static final String VALUE = "value"; //$NON-NLS-1$
    private static final String COLLATION = "collation"; //$NON-NLS-1$
    private static final String NAME = "name"; //$NON-NLS-1$
    private static final String DATA_TYPE = "dataType"; //$NON-NLS-1$
    private static final String IS_COLLATION = "isCollation"; //$NON-NLS-1$
    
    /**
     * One refresh listener is shared by the attribute interaction and the up/down listener; its
     * page, viewer and validation provider are only set in initViewerListeners.
     */
    private final PageViewerInputChangeListener listenerTableColumnsViewerRefresh = new PageViewerInputChangeListener();
    /**
     * Handles creating, editing and removing attributes; its wizard structure and observable list
     * are supplied near the end of createControl, after the table has its input.
     */
    private final PgTypeItemsUserInteraction attributesInteraction = (PgTypeItemsUserInteraction) new PgTypeItemsUserInteraction() {

        @Override
        protected WDbCommentedObject createItem() {
            // A new attribute starts with the connector's default data type, and gets a default
            // size or scale only if that type carries the matching extension; for a type with only
            // a size extension, the scale is left as the attribute's own default.
            WPgTypeAttribute result = new WPgTypeAttribute();
            DbDataType defaultDataType = PgNewCompositeTypeWizardPage.this.getWizardStructure().getConnector()
                    .getDataTypeHelper().getDefaultDataType();
            result.setDataType(defaultDataType.getName());

            if (defaultDataType.containsExtension(SizedDataType.class)) {
                SizedDataType sizedDataType = defaultDataType.getExtension(SizedDataType.class);
                result.setDataTypeSize(sizedDataType.getDefaultSize());
            }

            if (defaultDataType.containsExtension(ScaledDataType.class)) {
                ScaledDataType scaledDataType = defaultDataType.getExtension(ScaledDataType.class);
                result.setDataTypeScale(scaledDataType.getDefaultScale());
            }

            return result;
        }

        @Override
        protected NewDbObjectWizardPageDialog createPropertiesDialog() {
            return new PgTypeAttributesProperties(PgNewCompositeTypeWizardPage.this.getShell(),
                    PgNewCompositeTypeWizardPage.this.getTitle());
        }

        @Override
        protected Shell getParentShell() {
            return PgNewCompositeTypeWizardPage.this.getShell();
        }

        @Override
        protected boolean isRemoveConfirmed() {
            // The user's answer from the sheet dialog is returned as the removal confirmation.
            return SheetMessageDialog.openConfirm(PgNewCompositeTypeWizardPage.this.getShell(), "Remove Attribute",
                    "Do you really want to remove selected attributes?");
        }
    }

    .setViewInputChangeListener(listenerTableColumnsViewerRefresh);

    /**
     * Tracks per-cell validation of attributes; it is registered with the binding context and
     * seeded with the current attributes in initializeCellEditing.
     */
    private final PgTypeAttributeCellEditorValidationStatusProvider cellEditorValidationStatusProvider = new PgTypeAttributeCellEditorValidationStatusProvider();

    /**
     * One listener serves both Up and Down; each button's "IsElementMovingUp" data flag tells them
     * apart.
     */
    private final CollectionItemMovingListener parameterMovingListener = new CollectionItemMovingListener()
            .setViewerInputChangeListener(listenerTableColumnsViewerRefresh)
            .setCollectionUserInteraction(attributesInteraction);
    /**
     * Draws image cells; it receives the viewer's label provider in initViewerListeners and is
     * hooked to MeasureItem and PaintItem events.
     */
    private final CellAlignedImagePainter columnPainter = new CellAlignedImagePainter();

    /**
     * The new type's own attribute list; the observable list wraps it, and updateButtonStatus
     * reads it directly for its size.
     */
    private List<WPgTypeAttribute> newAttrributes;

    private String[] dataTypes;
    /**
     * Written from the background loader in initDataBindings, then handed to the collation editor
     * on the UI thread.
     */
    private String[] collations;
    private TableViewer tableViewer;
    private Table tblAttributes;
    private TableViewerColumn tableViewerName;
    private TableColumn tblclmnName;
    private Button btnEdit;
    private Button btnRemove;
    private Button btnUp;
    private Button btnDown;
    private TableViewerColumn tableViewerDataType;
    private TableColumn tblclmnDataType;
    private TableViewerColumn tableViewerCollation;
    private TableViewerColumn tableViewerIsCollation;
    private TableColumn tblclmnCollation;
    private TableColumn tblclmnIsCollation;

    private IObservableList<WPgTypeAttribute> observableList;

    public PgNewCompositeTypeWizardPage() {
        super("Create new Type");

        setTitle("Type");
        setDescription("Create a new composite type.");
    }

    @Override
    public void createControl(Composite parent) {

        // wizardStructure is the inherited field; the cast assumes the hosting wizard is a
        // NewDbObjectWizard.
        wizardStructure = (NewSchemaBrowserDbObjectWizardStructure) ((NewDbObjectWizard) getWizard()).getWizardStructure();
        newAttrributes = ((WPgType) wizardStructure.getNewObject()).getAttributes();
        // Names of the connector's types become the choices of the data-type combo editor.
        dataTypes = wizardStructure.getConnector().getDataTypeHelper().getTypes(true).stream()
                .map(DbDataType::getName).toArray(String[]::new);

        Composite mainComposite = new Composite(parent, SWT.NONE);
        mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        // Two columns: the table on the left and the button column on the right; the label and
        // empty label fill the first row so the table and buttons start aligned below it.
        mainComposite.setLayout(new GridLayout(2, false));
        setControl(mainComposite);

        LabelFactory.createLabel(mainComposite, "Attributes:");
        LabelFactory.createEmptyLabel(mainComposite);

        tableViewer = new TableViewer(mainComposite, SWT.BORDER | SWT.FULL_SELECTION);
        // Any selection change recomputes which buttons are enabled.
        tableViewer.addSelectionChangedListener(event -> updateButtonStatus());

        GridDataFactory.fillDefaults().grab(true, true).applyTo(tableViewer.getTable());

        tblAttributes = tableViewer.getTable();
        tblAttributes.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Insert adds a new attribute, the same as the New button; other keys are ignored.
                switch (e.keyCode) {
                case SWT.INSERT:
                    attributesInteraction.createSubItem();
                    break;
                default:
                }
            }
        });

        tblAttributes.addListener(SWT.MeasureItem, columnPainter);
        tblAttributes.addListener(SWT.PaintItem, columnPainter);

        tblAttributes.setLinesVisible(true);
        tblAttributes.setHeaderVisible(true);

        tableViewerName = new TableViewerColumn(tableViewer, SWT.NONE);
        tblclmnName = tableViewerName.getColumn();
        tblclmnName.setWidth(100);
        tblclmnName.setText("Name");

        tableViewerDataType = new TableViewerColumn(tableViewer, SWT.NONE);
        tblclmnDataType = tableViewerDataType.getColumn();
        tblclmnDataType.setWidth(100);
        tblclmnDataType.setText("Data type");

        // Narrow, fixed-width, centered column that holds the collation checkbox, placed before
        // the collation column it relates to.
        tableViewerIsCollation = new TableViewerColumn(tableViewer, SWT.CENTER);
        tblclmnIsCollation = tableViewerIsCollation.getColumn();
        tblclmnIsCollation.setAlignment(SWT.CENTER);
        tblclmnIsCollation.setWidth(35);
        tblclmnIsCollation.setResizable(false);
        tblclmnIsCollation.setText("");

        tableViewerCollation = new TableViewerColumn(tableViewer, SWT.NONE);
        tblclmnCollation = tableViewerCollation.getColumn();
        tblclmnCollation.setWidth(100);
        tblclmnCollation.setText("Collation");

        ButtonsColumnComposite containerButtons = new ButtonsColumnComposite(mainComposite);

        containerButtons.addButton("New...", attributesInteraction::createSubItem);

        // Edit opens the properties dialog for the selection and refreshes the table so rows show
        // what the dialog changed.
        btnEdit = containerButtons.addButton("&Edit...", () -> {
            ISelection parametersSelection = tableViewer.getSelection();
            if (!parametersSelection.isEmpty()) {
                attributesInteraction.editSubItem(parametersSelection);
                tableViewer.refresh();
            }
        });

        btnRemove = containerButtons.addButton("Remove", () -> {
            ISelection parametersSelection = tableViewer.getSelection();
            if (!parametersSelection.isEmpty()) {
                // Only the first selected element is removed; the table has no SWT.MULTI style, so
                // at most one row can be selected.
                attributesInteraction.removeSubItem(((IStructuredSelection) parametersSelection).getFirstElement());
            }
        });

        containerButtons.addSpace();

        btnUp = containerButtons.addButton("&Up");
        btnUp.addSelectionListener(parameterMovingListener);
        btnUp.setData("IsElementMovingUp", Boolean.TRUE);
        btnDown = containerButtons.addButton("&Down");
        btnDown.addSelectionListener(parameterMovingListener);
        btnDown.setData("IsElementMovingUp", Boolean.FALSE);

        // Bindings come first: they set the label provider and viewer input that the listener
        // setup and the interaction read next.
        initDataBindings();

        initViewerListeners();

        attributesInteraction.setDbTypeWizardStructure(getWizardStructure());
        // The viewer input is the observable list created in initDataBindings, handed on through a
        // raw cast.
        attributesInteraction.setObservableList((IObservableList) tableViewer.getInput());

        initializeCellEditing();

        updateButtonStatus();

        // Links the binding context's validation status to the page's messages and completion
        // state.
        WizardPageSupport.create(this, getBindingContext());
    }

    /**
     * Exposes the attribute validation provider used for cell-level checks.
     */
    public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
        return cellEditorValidationStatusProvider;
    }

    @Override
    protected String getPageTypeDisplayName() {
        return TypType.COMPOSITE.getDisplayName();
    }

    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();

        ObservableListContentProvider contentProvider = new ObservableListContentProvider();

        tableViewer.setContentProvider(contentProvider);
        tableViewer.setLabelProvider(new CompositeAttributeLabelProvider(contentProvider));

        // Wrapping the attribute list makes adds, removals and moves visible to the viewer and to
        // the bindings.
        observableList = DataBindingFactory.createList(newAttrributes);

        tableViewer.setInput(observableList);

        // The name editor is bound on every Modify event, so the attribute updates while the user
        // types.
        CellEditor nameCellEditor = new TextCellEditor(tableViewer.getTable());
        IValueProperty nameCellEditorProperty = CellEditorProperties.control()
                .value((IValueProperty) WidgetProperties.text(SWT.Modify));
        IBeanValueProperty nameValueProperty = PojoProperties.value(NAME);
        tableViewerName.setEditingSupport(ObservableValueEditingSupport.create(tableViewer, bindingContext,
                nameCellEditor, nameCellEditorProperty, (IValueProperty) nameValueProperty));

        CellEditor dataTypeCellEditor = new ComboBoxCellEditor(tableViewer.getTable(), dataTypes);
        IValueProperty dataTypeCellEditorProperty = CellEditorProperties.control()
                .value((IValueProperty) WidgetProperties.selection());
        IBeanValueProperty dataTypeValueProperty = PojoProperties.value(DATA_TYPE);
        tableViewerDataType.setEditingSupport(ObservableValueEditingSupport.create(tableViewer, bindingContext,
                dataTypeCellEditor, dataTypeCellEditorProperty, (IValueProperty) dataTypeValueProperty));

        // The checkbox editor is bound through its "value" bean property instead of a control
        // property.
        CellEditor isCollationCellEditor = new CheckBoxCellEditorBound(tableViewer.getTable());
        IValueProperty isCollationCellEditorProperty = (IValueProperty) BeanProperties.value(VALUE);
        IBeanValueProperty isCollationValueProperty = PojoProperties.value(IS_COLLATION);
        tableViewerIsCollation.setEditingSupport(ObservableValueEditingSupport.create(tableViewer, bindingContext,
                isCollationCellEditor, isCollationCellEditorProperty, (IValueProperty) isCollationValueProperty));

        String[] loadingCollations = new String[] {"Loading..."};

        // Collations are fetched in the background; the editor shows a placeholder until they arrive.
        ComboBoxCellEditor collationCellEditor = new ComboBoxCellEditor(tableViewer.getTable(), loadingCollations);
        // runAsync runs the lookup off the UI thread; syncExec hands the result back because SWT
        // widgets may only be touched on the UI thread, and until then the editor offers only the
        // placeholder.
        CompletableFuture.runAsync(() -> {
            collations = ((NewPgTypeWizardStructure) wizardStructure).getCurrentCollations();

            E4Services.getUISynchronize().syncExec(() -> collationCellEditor.setItems(collations));
        });
        IValueProperty collationCellEditorProperty = CellEditorProperties.control()
                .value((IValueProperty) WidgetProperties.selection());
        IBeanValueProperty collationValueProperty = PojoProperties.value(COLLATION);
        tableViewerCollation.setEditingSupport(ObservableValueEditingSupport.create(tableViewer, bindingContext,
                collationCellEditor, collationCellEditorProperty, (IValueProperty) collationValueProperty));

        return bindingContext;
    }

    @Override
    public List<IObservable> getCodePreviewObservableValues() {
        List<IObservable> codePreviewObservableValues = super.getCodePreviewObservableValues();
        // Adds the list itself and each element's name, data type, collation flag and collation,
        // so adding, removing, reordering or editing any row updates the preview.
        codePreviewObservableValues.addAll(CollectionUtil.arrayToList(new IObservableList[] {
                observableList,
                BeanProperties.value(NAME).observeDetail(observableList),
                BeanProperties.value(DATA_TYPE).observeDetail(observableList),
                BeanProperties.value(IS_COLLATION).observeDetail(observableList),
                BeanProperties.value(COLLATION).observeDetail(observableList)}));

        return codePreviewObservableValues;
    }

    private void initializeCellEditing() {
        CellEditorUpdateListener attributeEditorUpdater = new CellEditorUpdateListener();
        attributeEditorUpdater.setCellViewer(tableViewer);
        // The page is passed as the validation provider; it hands out
        // cellEditorValidationStatusProvider through getCurrentCellValidationProvider.
        attributeEditorUpdater.setValidationProvider(this);

        // The updater is notified whenever a cell editor is activated or deactivated in the table.
        tableViewer.getColumnViewerEditor().addEditorActivationListener(attributeEditorUpdater);

        cellEditorValidationStatusProvider.setRealmContext(getBindingContext());
        getBindingContext().addValidationStatusProvider(cellEditorValidationStatusProvider);

        // Seeds the provider with the attributes already present, so checks for unique items apply
        // from the start.
        cellEditorValidationStatusProvider.refreshUniqueItems(newAttrributes);
    }

    private void initViewerListeners() {
        listenerTableColumnsViewerRefresh.setCellEditorValidationStatusProvider(cellEditorValidationStatusProvider);
        listenerTableColumnsViewerRefresh.setPage(this);
        listenerTableColumnsViewerRefresh.setPageViewer(tableViewer);

        // The cast needs the CompositeAttributeLabelProvider set in initDataBindings to be an
        // ObservableMapImageLabelProvider.
        columnPainter.setImageLabelProvider((ObservableMapImageLabelProvider) tableViewer.getLabelProvider());
    }

    private void updateButtonStatus() {
        // Edit and Remove need a selected row, and Up and Down also need at least two attributes;
        // for example, with one attribute selected, Edit and Remove are enabled but Up and Down
        // are not.
        boolean enabled = !newAttrributes.isEmpty() && !tableViewer.getSelection().isEmpty();
        btnEdit.setEnabled(enabled);
        btnRemove.setEnabled(enabled);
        btnUp.setEnabled(enabled && newAttrributes.size() > 1);
        btnDown.setEnabled(enabled && newAttrributes.size() > 1);
    }
}
