/*
 * Drives the PostgreSQL index-attributes wizard page. createControl first builds a WPgIndex model:
 * BTREE by default, with schemas, columns, tablespaces and per-method operator classes loaded from
 * the connection. It then lays out three SWT panels and binds each widget to a model property.
 * This order is required, because createMiddlePanel already calls getIndex() for its enablement
 * bindings and initDataBindings needs every widget field to be set. Three PropertyValidators on
 * indexType decide which storage-parameter controls are enabled. The nested
 * DefaultTablespaceSelector visitor picks the initial tablespace from the database default or from
 * the indexed table's own one.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.index;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffAutoStorageParameter.OnOffAutoStorageParameterEnum;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.OnOffStorageParameter.OnOffStorageParameterEnum;
import com.raldaro.toad.dbmodel.postgre.api.postgre.index.PostgreSqlIndexMethod.PostgreSqlIndexMethodEnum;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.detail.ISqlQueryableDetail;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.IPgMView;
import com.raldaro.toad.postgre.model.IPgTable;
import com.raldaro.toad.postgre.model.PgColumn;
import com.raldaro.toad.postgre.model.PgDatabase;
import com.raldaro.toad.postgre.model.PgSchema;
import com.raldaro.toad.postgre.model.visitor.IPgMaterializedViewVisitor;
import com.raldaro.toad.postgre.model.visitor.IPgTableVisitor;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.databinding.PropertyValidator;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizardPage_IndexAttributes;
import com.raldaro.toad.ui.objectexplorer.wizards.index.NewIndexWizardStructure;
import com.raldaro.toad.ui.objectexplorer.wizards.index.WIndex;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class PgIndexAttributesPage extends NewIndexWizardPage_IndexAttributes
{
    /**
     * Result column read from every row of the PG_OPCLASS_LIST query in getOperatorClasses.
     */
    private static final String OPCLASS_NAME = "opclass_name";

    private ComboViewer tableSpaceComboViewer;

    private ComboViewer fastUpdateComboViewer;

    private ComboViewer bufferingComboViewer;

    private Text commentText;

    private Spinner fillFactorSpinner;

    private Button fillFactorCheckBox;

    private Button uniqueCheckBox;

    private Button concurrentlyCheckBox;

    private ComboViewer indexTypeComboViewer;

    /**
     * Passes only when indexType is GIST; it gates the Buffering combo in createMiddlePanel.
     */
    private final PropertyValidator<PostgreSqlIndexMethodEnum> bufferingSupportValidator = PropertyValidator.create(
        "indexType", value -> value == PostgreSqlIndexMethodEnum.GIST);

    /**
     * Passes only when indexType is GIN; it gates the Fast Update combo in createMiddlePanel.
     */
    private final PropertyValidator<PostgreSqlIndexMethodEnum> fastupdateSupportValidator = PropertyValidator.create(
        "indexType", value -> value == PostgreSqlIndexMethodEnum.GIN);

    /**
     * Passes for BTREE, HASH, GIST and SPGIST and fails for every other method, so choosing GIN,
     * for example, disables both fill-factor controls.
     */
    private final PropertyValidator<PostgreSqlIndexMethodEnum> fillFactorSupportValidator = PropertyValidator.create(
        "indexType", value ->
    {
        switch (value)
        {
            case BTREE:
            case HASH:
            case GIST:
            case SPGIST:
                return Boolean.TRUE;
            default:
                return Boolean.FALSE;
        }
    });

    /**
     * Prefix of the suggested index name when a column is preselected: a column displayed as
     * order_id gives IX_order_id.
     */
    private static final String IX = "IX_";

    @Override
    public void createControl(Composite parent)
    {
        super.createControl(parent);

        // Must run before any panel is built, because it installs the WPgIndex that getIndex()
        // casts and that createMiddlePanel binds against.
        initWizardStructure();

        IConnector connector = getWizardStructure().getConnector();
        IObjectNameValidator validator = DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory().getNameValidator(
            ModelType.INDEX);

        // The supplier is evaluated by the wrapper rather than here, so the model definition is
        // built for whatever scope name the new object has at that time, on the same connector and
        // wizard container.
        WizardValidatorPreloadingWrapper validatorName = new WizardValidatorPreloadingWrapper(validator,
            () -> ModelDefinitionFactory.create(connector.getContainer(getWizardStructure().getNewObject().getScopeName())),
            connector, getContainer());

        // indexNameStrategy is the target-to-model strategy given to the name text binding in
        // initDataBindings, so this validator checks each converted name before it reaches the
        // model.
        indexNameStrategy.setAfterConvertValidator(validatorName);

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(LayoutFactory.createGridLayout(1, 10, 0, 5, 5));
        setControl(composite);

        createUpperPanel(composite);

        Label separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        createMiddlePanel(composite);

        separator = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
        separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        createLowerPanel(composite);

        // Runs after all three panels exist, because it reads the widget fields they assign.
        initDataBindings();

        // Mirrors the binding context's validation status into the page's message area and
        // completion state.
        WizardPageSupport.create(this, getBindingContext());

        // Setting the text after the bindings exist lets the suggested name flow through
        // indexNameStrategy into the model and be validated, just like typed input.
        PgColumn preSelectedColumn = (PgColumn) ((NewIndexWizardStructure) wizardStructure).getPreSelectedColumn();
        if (preSelectedColumn != null)
        {
            indexNameText.setText(IX + DboNameFactory.createDisplayName(preSelectedColumn));
        }
    }

    /**
     * Holds the multi-line comment box, 150 pixels high, whose text initDataBindings binds to the
     * comment property.
     */
    private void createLowerPanel(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        composite.setLayout(LayoutFactory.createGridLayout(2, 4, 47, 0, 0));

        Label label = new Label(composite, SWT.NONE);
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
        label.setText("Comment:");

        commentText = new Text(composite, SWT.BORDER | SWT.V_SCROLL | SWT.WRAP | SWT.MULTI);
        GridData gridData = new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1);
        gridData.heightHint = 150;
        commentText.setLayoutData(gridData);
    }

    /**
     * Builds the Storage Parameters group and ties each control's enabled state to the index's
     * current method through the three validators above.
     */
    private void createMiddlePanel(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
        composite.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));

        Group storageParametersGroup = new Group(composite, SWT.NONE);
        storageParametersGroup.setText("Storage Parameters");
        storageParametersGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
        storageParametersGroup.setLayout(LayoutFactory.createGridLayout(2, 4, 30, 10, 10));

        createLabel(storageParametersGroup, "Tablespace:", SWT.NONE);

        tableSpaceComboViewer = new ComboViewerWithFiltering(storageParametersGroup, SWT.READ_ONLY);
        tableSpaceComboViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        fillFactorCheckBox = createCheckBox(storageParametersGroup, "Fill Factor", SWT.LEFT, SWT.CENTER, false, false, 1, 1);

        // Fill factor ranges from 10 to 100 with 90 preselected; arrows step by 1 and page keys by
        // 10, and READ_ONLY blocks typing, so only these steps change the value.
        fillFactorSpinner = new Spinner(storageParametersGroup, SWT.BORDER | SWT.READ_ONLY);
        fillFactorSpinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        fillFactorSpinner.setMinimum(10);
        fillFactorSpinner.setMaximum(100);
        fillFactorSpinner.setSelection(90);
        fillFactorSpinner.setIncrement(1);
        fillFactorSpinner.setPageIncrement(10);

        createLabel(storageParametersGroup, "Fast Update:", SWT.NONE);

        fastUpdateComboViewer = new ComboViewerWithFiltering(storageParametersGroup, SWT.READ_ONLY);
        fastUpdateComboViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        createLabel(storageParametersGroup, "Buffering:", SWT.NONE);

        bufferingComboViewer = new ComboViewerWithFiltering(storageParametersGroup, SWT.READ_ONLY);
        bufferingComboViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        // The checkbox depends only on the method, while the spinner also needs the fillFactor
        // property to be true, meaning the checkbox is ticked. BTREE with the box unticked leaves
        // the spinner disabled, and GIN disables both.
        DataBindingFactory.bindEnabled(getBindingContext(), fillFactorCheckBox, getIndex(),
            new PropertyValidator[] { fillFactorSupportValidator });
        DataBindingFactory.bindEnabled(getBindingContext(), fillFactorSpinner, getIndex(),
            new PropertyValidator[] { PropertyValidator.bool("fillFactor"), fillFactorSupportValidator });

        DataBindingFactory.bindEnabled(getBindingContext(), fastUpdateComboViewer.getControl(), getIndex(),
            new PropertyValidator[] { fastupdateSupportValidator });

        DataBindingFactory.bindEnabled(getBindingContext(), bufferingComboViewer.getControl(), getIndex(),
            new PropertyValidator[] { bufferingSupportValidator });
    }

    /**
     * Builds the schema, name and type rows plus the Unique and Concurrently checkboxes;
     * schemaComboViewer and indexNameText are inherited fields assigned here.
     */
    private void createUpperPanel(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
        composite.setLayout(LayoutFactory.createGridLayout(2, 4, 30, 0, 0));

        createLabel(composite, "Index Schema:", SWT.NONE);

        schemaComboViewer = new ComboViewer(composite, SWT.READ_ONLY);
        schemaComboViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        createLabel(composite, "Index Name:", SWT.NONE);

        indexNameText = new Text(composite, SWT.BORDER);
        indexNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        indexNameText.setFocus();

        createLabel(composite, "Index Type:", SWT.NONE);

        indexTypeComboViewer = new ComboViewer(composite, SWT.READ_ONLY);
        indexTypeComboViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        // An empty label occupies the left column of the two-column grid, so the checkbox row
        // lines up under the input fields.
        createLabel(composite, "", SWT.NONE);

        Composite checkboxesComposite = new Composite(composite, SWT.NONE);
        checkboxesComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
        checkboxesComposite.setLayout(LayoutFactory.createGridLayout(2, 0, 10, 0, 5));

        uniqueCheckBox = createCheckBox(checkboxesComposite, "Unique", SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        concurrentlyCheckBox = createCheckBox(checkboxesComposite, "Concurrently", SWT.LEFT, SWT.CENTER, false, false, 1, 1);
    }

    /**
     * Initialized at construction, so it already exists when createControl attaches the name
     * validator to it, even though it is declared below that method.
     */
    private final UpdateValueStrategy indexNameStrategy = new UpdateValueStrategy();

    /**
     * Takes the parent of the wizard's current container; anything other than a PgDatabase yields
     * null, which makes initWizardStructure skip default tablespace selection.
     */
    private PgDatabase getDatabase()
    {
        IDbo container = wizardStructure.getCurrentContainer().getParent();

        return container instanceof PgDatabase ? (PgDatabase) container : null;
    }

    /**
     * The cast is valid only after initWizardStructure has stored a WPgIndex as the new object.
     */
    private WPgIndex getIndex()
    {
        return (WPgIndex) wizardStructure.getNewObject();
    }

    /**
     * Runs PG_OPCLASS_LIST with the method name lower-cased (BTREE becomes btree) and collects
     * each opclass_name, then sorts the names and puts Default at index 0. With no rows the result
     * is just Default. SneakyThrows lets checked exceptions from the fetch escape undeclared, and
     * try-with-resources closes the dataset even then.
     */
    @SneakyThrows
    private List<String> getOperatorClasses(PostgreSqlIndexMethodEnum indexType)
    {
        List<String> results = new ArrayList<>();

        try (IDataset ds = wizardStructure.getConnector().getExecutorPool().fetch(
            new Executable(PgQueryLibrary.query("PG_OPCLASS_LIST"), new Object[] { indexType.toString().toLowerCase() }),
            ExecutorOperationPriority.UI_OPERATION))
        {
            while (ds.next())
            {
                results.add(ds.getString(OPCLASS_NAME));
            }
        }

        // Sorting happens before Default is inserted, so the sort cannot move it out of first
        // place.
        Collections.sort(results);

        // the "Default" entry always comes first
        results.add(0, "Default");

        return results;
    }

    /**
     * Connects every widget to a WPgIndex property on the page's shared binding context and
     * returns that context; it assumes both the model and all widgets already exist.
     */
    private DataBindingContext initDataBindings()
    {
        DataBindingContext bindingContext = getBindingContext();

        schemaComboViewer.setContentProvider(ArrayContentProvider.getInstance());
        schemaComboViewer.setLabelProvider(new LabelProvider()
        {
            @Override
            public String getText(Object element)
            {
                return DboNameFactory.createDisplayName((PgSchema) element);
            }
        });
        schemaComboViewer.setComparator(new ViewerComparator());
        schemaComboViewer.setInput(getIndex().getAvailableSchemas());
        // The schema combo is display-only. Its selection is set after binding, so the indexed
        // object's parent schema is pushed into PROPERTY_SCHEMA while the user cannot change it.
        schemaComboViewer.getCombo().setEnabled(false);
        DataBindingFactory.bindSelection(bindingContext, schemaComboViewer, getIndex(), WIndex.PROPERTY_SCHEMA);
        schemaComboViewer.setSelection(new StructuredSelection(getIndex().getIndexedObject().getParent()));

        // Target-to-model goes through indexNameStrategy and its name validator; model-to-target
        // uses a plain strategy.
        DataBindingFactory.bindTextModify(bindingContext, indexNameText, getIndex(), WIndex.PROPERTY_INDEX_NAME, indexNameStrategy,
            new UpdateValueStrategy());

        indexTypeComboViewer.setContentProvider(ArrayContentProvider.getInstance());
        // Every index method is listed. The initial BTREE comes from initWizardStructure, and
        // changing the selection updates indexType, which the three enablement validators read.
        indexTypeComboViewer.setInput(PostgreSqlIndexMethodEnum.values());
        DataBindingFactory.bindSelection(bindingContext, indexTypeComboViewer, getIndex(), "indexType");

        DataBindingFactory.bindSelection(bindingContext, uniqueCheckBox, getIndex(), "unique");
        DataBindingFactory.bindSelection(bindingContext, concurrentlyCheckBox, getIndex(), "concurrently");

        tableSpaceComboViewer.setContentProvider(ArrayContentProvider.getInstance());
        tableSpaceComboViewer.setInput(getIndex().getAvailableTablespaces());
        DataBindingFactory.bindSelection(bindingContext, tableSpaceComboViewer, getIndex(), "tablespace");

        DataBindingFactory.bindSelection(bindingContext, fillFactorCheckBox, getIndex(), "fillFactor");
        // The checkbox and spinner map to separate properties, fillFactor and fillFactorValue; the
        // spinner's enablement also reads fillFactor.
        DataBindingFactory.bindSelection(bindingContext, fillFactorSpinner, getIndex(), "fillFactorValue");

        fastUpdateComboViewer.setContentProvider(ArrayContentProvider.getInstance());
        fastUpdateComboViewer.setInput(OnOffStorageParameterEnum.values());
        DataBindingFactory.bindSelection(bindingContext, fastUpdateComboViewer, getIndex(), "fastUpdate");

        bufferingComboViewer.setContentProvider(ArrayContentProvider.getInstance());
        bufferingComboViewer.setInput(OnOffAutoStorageParameterEnum.values());
        DataBindingFactory.bindSelection(bindingContext, bufferingComboViewer, getIndex(), "buffering");

        DataBindingFactory.bindTextModify(bindingContext, commentText, getIndex(), "comment");

        return bindingContext;
    }

    /**
     * Builds the model before any widget exists. It creates a BTREE WPgIndex, registers it as the
     * new object, fills its schema, column and tablespace choices and per-method operator classes,
     * moves any preselected column into the selection, and sets the starting tablespace.
     */
    private void initWizardStructure()
    {
        WPgIndex index = new WPgIndex();
        index.setIndexType(PostgreSqlIndexMethodEnum.BTREE);

        wizardStructure.setNewObject(index);
        wizardStructure.loadDefaults();

        IDbo indexedObject = ((NewIndexWizardStructure) wizardStructure).getDbo();
        index.setDboOwnerName(wizardStructure.getNewObject().getScopeName());
        index.setIndexedObject(indexedObject);
        index.useAvailableSchemas(wizardStructure.getDatabaseModelSchemas().getModels());
        index.useAvailableColumns(((ISqlQueryableDetail) indexedObject.getDetail()).getColumns().getModels());
        index.useAvailableTablespaces(wizardStructure.getConnector().getModel().getCollection(ModelType.TABLESPACE));

        // Issues one PG_OPCLASS_LIST query per index method while the page is being built, each at
        // UI priority.
        Arrays.stream(PostgreSqlIndexMethodEnum.values()).forEach(
            method -> index.setOperatorClasses(method, getOperatorClasses(method)));

        PgColumn preSelectedColumn = (PgColumn) ((NewIndexWizardStructure) wizardStructure).getPreSelectedColumn();

        if (preSelectedColumn != null)
        {
            // A preselected column starts in the selected list and is removed from the available
            // list, so it cannot be picked twice.
            index.getSelectedColumnsObservable().add(new WPgIndexColumn(preSelectedColumn, true, "", "", ""));
            index.getAvailableColumnsObservable().remove(preSelectedColumn);
        }

        // Starts from the database's tablespace and lets the visitor replace it with a table's own
        // tablespace when that name is available. For example, a table in ts_fast, with ts_fast
        // listed, selects ts_fast; otherwise the database's tablespace stays, and materialized
        // views and other objects also keep it.
        if (getDatabase() != null)
        {
            DefaultTablespaceSelector selector = new DefaultTablespaceSelector(getIndex().getAvailableTablespaces(),
                getDatabase().getTableSpaceName());

            IDbo io = getIndex().getIndexedObject();

            if (io != null)
            {
                io.accept(selector);
            }

            index.setTablespace(selector.getTablespaceToSelect());
        }
    }

    /**
     * Visitor holding a candidate tablespace; only the table visit can change it, and only to a
     * name present in the available list.
     */
    private class DefaultTablespaceSelector implements IDboVisitor, IPgTableVisitor, IPgMaterializedViewVisitor
    {
        private final List<String> availableTablespaces;

        private String tablespaceToSelect;

        public DefaultTablespaceSelector(List<String> availableTablespaces, String defaultTablespace)
        {
            this.availableTablespaces = availableTablespaces;
            this.tablespaceToSelect = defaultTablespace;
        }

        public String getTablespaceToSelect()
        {
            return tablespaceToSelect;
        }

        /**
         * Names missing from the available list are ignored, so the candidate never points at a
         * tablespace the combo cannot show.
         */
        private void selectItem(String tablespaceName)
        {
            if (availableTablespaces.contains(tablespaceName))
            {
                tablespaceToSelect = tablespaceName;
            }
        }

        @Override
        public void visit(IDbo dbo)
        {
            /* nothing to do */
        }

        @Override
        public void visit(IPgTable table)
        {
            selectItem(table.getTableSpaceName());
        }

        @Override
        public void visit(IPgMView mView)
        {
            /* nothing to do */
        }
    }
}
