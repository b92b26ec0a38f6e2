/*
 * Builds the PostgreSQL new-sequence wizard page and binds every widget to a WPgSequence model
 * through Eclipse data binding. The page holds schema and name fields, sequence options, an Owned
 * section with table and column combos, and a comment field. Cross-field validation works by
 * registering bindings with the strategies of related fields, so editing one field revalidates the
 * others. The schema, table and column combos form a cascade: the listener on each combo fills the
 * next one and picks a default, and an empty level pushes empty input further down. createControl
 * must build the widgets, then initDataBindings, then associateBindings, because the last step
 * reads binding fields that only initDataBindings assigns.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.sequence;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISchema;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.model.IPgColumn;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.postgre.ui.wizards.model.WPgSequence;
import com.raldaro.toad.postgre.ui.wizards.model.structure.NewPgSequenceWizardStructure;
import com.raldaro.toad.postgre.ui.wizards.model.validators.sequence.PgValidatorCacheSizeValue;
import com.raldaro.toad.postgre.ui.wizards.model.validators.sequence.PgValidatorIncrementByValue;
import com.raldaro.toad.postgre.ui.wizards.model.validators.sequence.PgValidatorMaxFieldValue;
import com.raldaro.toad.postgre.ui.wizards.model.validators.sequence.PgValidatorMinFieldValue;
import com.raldaro.toad.postgre.ui.wizards.model.validators.sequence.PgValidatorStartWithValue;
import com.raldaro.toad.ui.IPlatformUI;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.listeners.SelectionInputChange;
import com.raldaro.toad.ui.objectexplorer.wizards.NewSequenceWizardPage;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.string.Str;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * New Sequence wizard dialog page.
 */
public class PgNewSequenceWizardPage extends NewSequenceWizardPage
{
    /**
     * The two entries of the cache combo; CACHE_VALUE is also the string the cache-size enablement
     * converter compares against.
     */
    private static final String NOCACHE_VALUE = "NOCACHE";
    /**
     * Property names the binding calls look up on the model object, so they must match the model's
     * property names exactly.
     */
    private static final String COLUMN_NAME = "columnName";
    private static final String CACHE_VALUE = "CACHE";
    private static final String CACHE = "cache";
    private static final String CACHE_SIZE = "cacheSize";
    private static final String COMMENT = "comment";
    private static final String CYCLE = "cycle";
    private static final String INCREMENT_BY = "incrementBy";
    private static final String MAX_VALUE = "maxValue";
    private static final String MIN_VALUE = "minValue";
    private static final String MODELS = "models";
    private static final String NAME = "name";
    private static final String NO_MAX_VALUE = "noMaxValue";
    private static final String NO_MIN_VALUE = "noMinValue";
    private static final String OWNED = "owned";
    private static final String SCOPE_NAME = "scopeName";
    private static final String START_WITH = "startWith";
    private static final String TABLE_NAME = "tableName";
    /**
     * Used as the minimum width of the text fields and as the width hint of the cache combo.
     */
    private static final int TEXT_WIDGETS_WIDTH_HINT = 140;
    /**
     * The page grid has three columns: a label plus a widget spanning two, or a label, a text and
     * a checkbox; separators span all three.
     */
    private static final int MAIN_COMPOSITE_HORIZONTAL_SPAN = 3;
    private static final int TXCOMMENT_MINIMUM_SIZE_Y_AXIS = 50;
    private static final int TX_COMMENT_HORIZONTAL_SPAN = 2;
    /**
     * Order matters: index 0 (NOCACHE) is the combo's initial selection, which leaves the cache
     * size field disabled.
     */
    private static final String[] CACHE_VALUES = new String[] { NOCACHE_VALUE, CACHE_VALUE };
    
    /**
     * Both factories span two columns so a label plus widget fills one row; the first grabs spare
     * width, the second only keeps a minimum width.
     */
    private final GridDataFactory widgetFillGridDataFactory = GridDataFactory.fillDefaults().grab(true, false).span(2, 1);
    private final GridDataFactory widgetGridDataFactory = GridDataFactory.fillDefaults().span(2, 1).minSize(TEXT_WIDGETS_WIDTH_HINT, -1);

    /*Widgets*/
    private Button btCycle;
    private Button btNoMaxValue;
    private Button btNoMinValue;
    private Button btOwned;

    private Combo cbColumn;
    private Combo cbSchemaName;
    private Combo cbTable;
    private ComboViewer cbViewerCache;
    private ComboViewer cbViewerColumn;
    private ComboViewer cbViewerSchemaName;
    private ComboViewer cbViewerTable;

    /**
     * ownedBinding carries the Owned checkbox; the table and column validators recompute it, and
     * the table and column bindings are revalidated whenever it changes.
     */
    private Binding ownedBinding;
    private Binding ownedColumnBinding;
    private Binding ownedTableBinding;

    private Text txCacheSize;
    private Text txComment;
    private Text txIncrementBy;
    private Text txMaxValue;
    private Text txMinValue;
    private Text txName;
    private Text txStartWith;

    /**
     * Strategies for the No MINVALUE and No MAXVALUE checkboxes; associateBindings gives them the
     * bindings to revalidate when the flag flips.
     */
    private final UpdateValueStrategyNotification noMaxValueStrategy = new UpdateValueStrategyNotification();
    private final UpdateValueStrategyNotification noMinValueStrategy = new UpdateValueStrategyNotification();

    /**
     * Validates the owned column: when Owned is unchecked any value passes, so unchecking removes
     * the error; when checked an empty name is an error.
     */
    private final UpdateValueStrategy columnUpdater = new UpdateValueStrategy()
        .setAfterConvertValidator(value ->
        {
            if (!btOwned.getSelection())
                return ValidationStatus.ok();

            if (Str.isEmpty(value.toString()))
                return ValidationStatus.error("Owned column must be selected");

            // With a column present, recomputes the Owned binding's status so the page reflects
            // the completed ownership.
            ownedBinding.validateTargetToModel();

            return ValidationStatus.ok();
        });

    /**
     * Target-to-model strategy of the Owned checkbox; associateBindings registers the table and
     * column bindings with it so toggling Owned revalidates both.
     */
    private final UpdateValueStrategyNotification ownedByUpdater = new UpdateValueStrategyNotification();

    /**
     * Listener on the table combo: it fills the column combo with the selected table's columns and
     * picks a default.
     */
    private final SelectionInputChange referencedColumnInput = new SelectionInputChange()
    {
        // Returns the first column in collection order, or null when the column collection is null
        // or empty; the combo sorts with ViewerComparator, so this may not be the first entry
        // shown.
        private IPgColumn getDefaultTableColumn()
        {
            IDboCollection<IPgColumn> currentTableColumns =
                ((NewPgSequenceWizardStructure)wizardStructure).getCurrentTableColumns();

            if (currentTableColumns == null)
                return null;

            if (currentTableColumns.size() <= 0)
                return null;

            return currentTableColumns.get(0);
        }

        // Clears the model's column name; the viewer argument is not used.
        @Override
        protected void invalidateNextName(StructuredViewer schemaNameViewer)
        {
            ((WPgSequence)wizardStructure.getNewObject()).setColumnName(null);
        }

        @Override
        protected void selectDefaultDelegate()
        {
            selectDefaultTableColumn();
        }

        private void selectDefaultTableColumn()
        {
            // selectDefaultElement sets the column list as input and selects the default, or
            // cascades empty input when there is none.
            selectDefaultElement(getObservableTableColumns(), cbViewerColumn, getDefaultTableColumn());
        }
    };

    /**
     * Listener on the schema combo: it fills the table combo with the selected schema's tables and
     * picks a default.
     */
    private final SelectionInputChange referencedTableInput = new SelectionInputChange()
    {
        // Returns the first table in collection order, or null when the schema has no tables.
        private PgTable getDefaultSchemaTable()
        {
            IDboCollection<PgTable> currentSchemaTables =
                ((NewPgSequenceWizardStructure)wizardStructure).getCurrentSchemaTables();

            // A null result makes selectDefaultElement cascade, so the column combo is reset as
            // well.
            if (currentSchemaTables.size() <= 0)
                return null;

            return currentSchemaTables.get(0);
        }

        // Clears the model's table name; the viewer argument is not used.
        @Override
        protected void invalidateNextName(StructuredViewer schemaNameViewer)
        {
            ((WPgSequence)wizardStructure.getNewObject()).setTableName(null);
        }

        @Override
        protected void selectDefaultDelegate()
        {
            selectDefaultSchemaTable();
        }

        private void selectDefaultSchemaTable()
        {
            // Same cascade as for columns, one level up: tables of the current schema into the
            // table combo.
            selectDefaultElement(getObservableSchemaTables(), cbViewerTable, getDefaultSchemaTable());
        }
    };

    /**
     * Same rule as columnUpdater for the table: passes when Owned is unchecked, and an empty table
     * name is an error when checked.
     */
    private final UpdateValueStrategy tableUpdater = new UpdateValueStrategy()
        .setAfterConvertValidator(value ->
        {
            if (!btOwned.getSelection())
                return ValidationStatus.ok();

            if (Str.isEmpty(value.toString()))
                return ValidationStatus.error("Owned table must be selected");

            ownedBinding.validateTargetToModel();

            return ValidationStatus.ok();
        });

    /**
     * Inverts a Boolean so the min and max text fields are enabled only while their "No" checkbox
     * is clear; for example noMinValue true gives false and disables txMinValue.
     */
    private final Converter negativeBooleanConerter = new Converter(Boolean.class, Boolean.class)
    {
        @Override
        public Object convert(Object fromObject)
        {
            return !((Boolean)fromObject).booleanValue();
        }
    };

    /**
     * The PostgreSQL validators must be assigned to the inherited fields before
     * super.setAfterConvertValidators, which attaches them to the inherited strategies.
     */
    public PgNewSequenceWizardPage()
    {
        validatorMinValue = new PgValidatorMinFieldValue();
        validatorMaxValue = new PgValidatorMaxFieldValue();
        validatorStartWithValue = new PgValidatorStartWithValue();
        validatorCacheSize = new PgValidatorCacheSizeValue();
        validatorIncrementBy = new PgValidatorIncrementByValue();
        super.setAfterConvertValidators();
    }

    /**
     * Each strategy revalidates its associated bindings when its own field changes; every binding
     * referenced here is null until initDataBindings runs.
     */
    private void associateBindings()
    {
        /**
         * Must update cross-field validation whenever minimum value text field is
         * changed
         */
        minStrategy.addAssociatedBinding(maxValueBinding);
        minStrategy.addAssociatedBinding(startWithBinding);
        minStrategy.addAssociatedBinding(cycleBinding);
        minStrategy.addAssociatedBinding(cacheSizeBinding);
        minStrategy.addAssociatedBinding(incrementByBinding);

        /**
         * Must update cross-field validation whenever no minimum value flag or maximum
         * value text field is changed
         */
        noMinValueStrategy.addAssociatedBinding(minValueBinding);
        noMinValueStrategy.addAssociatedBinding(maxValueBinding);
        noMinValueStrategy.addAssociatedBinding(startWithBinding);
        noMinValueStrategy.addAssociatedBinding(cycleBinding);
        noMinValueStrategy.addAssociatedBinding(cacheSizeBinding);
        noMinValueStrategy.addAssociatedBinding(incrementByBinding);
        maxStrategy.addAssociatedBinding(minValueBinding);
        maxStrategy.addAssociatedBinding(startWithBinding);
        maxStrategy.addAssociatedBinding(cycleBinding);
        maxStrategy.addAssociatedBinding(cacheSizeBinding);
        maxStrategy.addAssociatedBinding(incrementByBinding);

        /**
         * Must update cross-field validation whenever no maximum value flag is
         * changed
         */
        noMaxValueStrategy.addAssociatedBinding(minValueBinding);
        noMaxValueStrategy.addAssociatedBinding(maxValueBinding);
        noMaxValueStrategy.addAssociatedBinding(startWithBinding);
        noMaxValueStrategy.addAssociatedBinding(cycleBinding);
        noMaxValueStrategy.addAssociatedBinding(cacheSizeBinding);
        noMaxValueStrategy.addAssociatedBinding(incrementByBinding);

        /**
         * Must update cross-field validation whenever start with text field is changed
         */
        startWithStrategy.addAssociatedBinding(minValueBinding);
        startWithStrategy.addAssociatedBinding(maxValueBinding);

        /**
         * Must update cross-field validation whenever cycle flag is changed
         */
        cycleStrategy.addAssociatedBinding(minValueBinding);
        cycleStrategy.addAssociatedBinding(maxValueBinding);
        cycleStrategy.addAssociatedBinding(startWithBinding);

        /**
         * Must update cross-field validation whenever increment by text field is
         * changed
         */
        incrementByStrategy.addAssociatedBinding(minValueBinding);
        incrementByStrategy.addAssociatedBinding(maxValueBinding);
        incrementByStrategy.addAssociatedBinding(startWithBinding);
        incrementByStrategy.addAssociatedBinding(cacheSizeBinding);

        /**
         * Must perform cross-field validation whenever cache text field is changed
         */
        cacheStrategy.addAssociatedBinding(cacheSizeBinding);

        /**
         * Must perform cross-field validation whenever schema name or name is changed
         */
        schemaNameStrategyNotification.addAssociatedBinding(nameBinding);
        nameStrategyNotification.addAssociatedBinding(schemaNameBinding);

        // Toggling Owned revalidates table and column, so their "must be selected" errors appear
        // when it is checked and clear when it is unchecked.
        ownedByUpdater.addAssociatedBinding(ownedTableBinding);
        ownedByUpdater.addAssociatedBinding(ownedColumnBinding);
    }

    /**
     * Part of wizard dialog's initialization
     */
    @Override
    public void createControl(Composite parent)
    {
        // Runs first; everything below reads the wizard structure and binding context through
        // inherited accessors.
        super.createControl(parent);

        IConnector connector = getWizardStructure().getConnector();

        IObjectNameValidator nameValidator =
            DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory().getNameValidator(ModelType.SEQUENCE);

        // The supplier builds the model definition from the container named by the new object's
        // scope name when it is evaluated, not when the page is built, so the schema selected
        // later is used.
        WizardValidatorPreloadingWrapper validatorSequenceName = new WizardValidatorPreloadingWrapper(nameValidator,
            () -> ModelDefinitionFactory.create(connector.getContainer(getWizardStructure().getNewObject().getScopeName())),
            connector,
            getContainer());

        // Puts the preloading name validator on the name field's strategy before nameBinding is
        // created with that strategy.
        sequenceNameStrategy.setAfterConvertValidator(validatorSequenceName);

        Composite mainComposite = new Composite(parent, SWT.NONE);
        mainComposite.setLayout(new GridLayout(MAIN_COMPOSITE_HORIZONTAL_SPAN, false));
        mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        // The page's root control is this three-column composite; every section below adds rows to
        // it.
        setControl(mainComposite);

        IDbPlatform platform = wizardStructure.getConnector().getPlatform();
        IPlatformUI platformUI = UIRegistry.getPlatformUI(platform);
        // The schema label comes from the platform UI, for example "Schema:" when the container
        // label is "Schema".
        String labelText = String.format("%s:", platformUI.getContainerLabel());

        LabelFactory.createLabel(mainComposite, labelText);

        cbViewerSchemaName = new ComboViewerWithFiltering(mainComposite, SWT.READ_ONLY);
        cbViewerSchemaName.setComparator(new ViewerComparator());
        // Changes to the schema selection drive the table list through referencedTableInput.
        cbViewerSchemaName.addPostSelectionChangedListener(referencedTableInput);
        cbSchemaName = cbViewerSchemaName.getCombo();
        widgetFillGridDataFactory.applyTo(cbSchemaName);

        LabelFactory.createLabel(mainComposite, "Name:");
        txName = new Text(mainComposite, SWT.BORDER);
        widgetFillGridDataFactory.applyTo(txName);

        LabelFactory.createHorizontalSeparator(mainComposite, MAIN_COMPOSITE_HORIZONTAL_SPAN);

        // Sections are added in grid order, so calling them in a different order reorders the
        // rows.
        crateSeqencePropertiesSection(mainComposite);

        createOwnedBySection(mainComposite);

        LabelFactory.createHorizontalSeparator(mainComposite, MAIN_COMPOSITE_HORIZONTAL_SPAN);

        LabelFactory.createLabel(mainComposite, "Comment:");
        txComment = new Text(mainComposite, SWT.WRAP | SWT.MULTI | SWT.V_SCROLL | SWT.BORDER);
        GridDataFactory
            .fillDefaults()
            .grab(true, true)
            .minSize(-1, TXCOMMENT_MINIMUM_SIZE_Y_AXIS)
            .span(TX_COMMENT_HORIZONTAL_SPAN, 1)
            .applyTo(txComment);

        // Bindings need the widgets created above, and associateBindings needs the bindings; this
        // order cannot change.
        initDataBindings();

        associateBindings();

        txName.setFocus();

        // A new schema invalidates any owning table, so Owned is cleared and all widget values are
        // pushed to the model, which disables the table and column combos through their OWNED
        // enablement bindings.
        cbSchemaName.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                btOwned.setSelection(false);
                getBindingContext().updateModels();
            }
        });

        // Shows the binding context's validation status as the page message and completion state.
        WizardPageSupport.create(this, getBindingContext());
    }

    /**
     * Most rows are a label plus a two-column widget; min and max use one column each because
     * their checkbox fills the third.
     */
    private void crateSeqencePropertiesSection(Composite composite)
    {
        LabelFactory.createLabel(composite, "Start with:");
        txStartWith = new Text(composite, SWT.BORDER);
        widgetGridDataFactory.applyTo(txStartWith);
        txStartWith.addVerifyListener(onlyIntegerValueVerifyListener);

        LabelFactory.createLabel(composite, "Increment:");
        txIncrementBy = new Text(composite, SWT.BORDER);
        widgetGridDataFactory.applyTo(txIncrementBy);
        txIncrementBy.addVerifyListener(onlyIntegerValueVerifyListener);

        LabelFactory.createLabel(composite, "Min. value:");
        txMinValue = new Text(composite, SWT.BORDER);
        // Single-column layout with no grab, leaving the third column for the No MINVALUE
        // checkbox.
        GridDataFactory.fillDefaults().minSize(TEXT_WIDGETS_WIDTH_HINT, -1).applyTo(txMinValue);
        txMinValue.addVerifyListener(onlyIntegerValueVerifyListener);

        btNoMinValue = ButtonFactory.createCheckBox(composite, "No MINVALUE");

        LabelFactory.createLabel(composite, "Max. value:");
        txMaxValue = new Text(composite, SWT.BORDER);
        GridDataFactory.fillDefaults().minSize(TEXT_WIDGETS_WIDTH_HINT, -1).applyTo(txMaxValue);
        txMaxValue.addVerifyListener(onlyIntegerValueVerifyListener);

        btNoMaxValue = ButtonFactory.createCheckBox(composite, "No MAXVALUE");

        LabelFactory.createLabel(composite, "Cache:");
        cbViewerCache = new ComboViewerWithFiltering(composite, SWT.READ_ONLY);
        Combo cacheCombo = cbViewerCache.getCombo();
        GridData gdCacheCombo = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        gdCacheCombo.widthHint = TEXT_WIDGETS_WIDTH_HINT;
        cacheCombo.setLayoutData(gdCacheCombo);
        cbViewerCache.add(CACHE_VALUES);
        // Initial NOCACHE selection; the binding on CACHE then keeps the cache size field disabled
        // until CACHE is chosen.
        cbViewerCache.setSelection(new StructuredSelection(CACHE_VALUES[0]));

        // The cache combo spans one column, so a blank label fills the rest of the row.
        new Label(composite, SWT.NONE);

        LabelFactory.createLabel(composite, "Cache size:");

        txCacheSize = new Text(composite, SWT.BORDER);
        widgetGridDataFactory.applyTo(txCacheSize);
        // Starts disabled to match the NOCACHE default before the enablement binding takes over.
        txCacheSize.setEnabled(false);
        txCacheSize.addVerifyListener(onlyIntegerValueVerifyListener);

        // Blank first column so the Cycle checkbox lines up under the input widgets.
        LabelFactory.createEmptyLabel(composite);

        btCycle = ButtonFactory.createCheckBox(composite, "Cycle");
        widgetGridDataFactory.applyTo(btCycle);
    }

    private void createOwnedBySection(Composite composite)
    {
        LabelFactory.createHorizontalSeparator(composite, MAIN_COMPOSITE_HORIZONTAL_SPAN);

        // Blank first column so the Owned checkbox lines up with the inputs.
        new Label(composite, SWT.NONE);
        btOwned = ButtonFactory.createCheckBox(composite, "Owned");
        widgetGridDataFactory.applyTo(btOwned);

        LabelFactory.createLabel(composite, "Table:");
        cbViewerTable = new ComboViewerWithFiltering(composite, SWT.READ_ONLY);
        cbViewerTable.addPostSelectionChangedListener(referencedColumnInput);
        cbViewerTable.setComparator(new ViewerComparator());
        cbTable = cbViewerTable.getCombo();
        widgetFillGridDataFactory.applyTo(cbTable);
        // Disabled until Owned is set; enablement is later bound to the model's owned property.
        cbTable.setEnabled(false);

        // Connects each listener to the combo it fills: tables for referencedTableInput, columns
        // for referencedColumnInput.
        referencedTableInput.setViewer(cbViewerTable);
        referencedTableInput.setIsLoading(true);

        LabelFactory.createLabel(composite, "Column:");
        cbViewerColumn = new ComboViewerWithFiltering(composite, SWT.READ_ONLY);
        cbViewerColumn.setComparator(new ViewerComparator());
        cbColumn = cbViewerColumn.getCombo();
        widgetFillGridDataFactory.applyTo(cbColumn);
        cbColumn.setEnabled(false);

        referencedColumnInput.setViewer(cbViewerColumn);
        referencedColumnInput.setIsLoading(true);
    }

    @Override
    protected WDbCommentedObject createNewDbObject()
    {
        return new WPgSequence();
    }

    /**
     * Cascade order is schema, table, column; column is last, so null ends propagation.
     */
    private StructuredViewer getNextViewer(StructuredViewer currentViewer)
    {
        if (currentViewer == cbViewerSchemaName)
            return cbViewerTable;

        else if (currentViewer == cbViewerTable)
            return cbViewerColumn;

        return null;
    }

    /**
     * Creates a new observable over the "models" list of the current schema's tables on every
     * call.
     */
    private IObservableList<?> getObservableSchemaTables()
    {
        return PojoProperties.list(MODELS).observe(((NewPgSequenceWizardStructure)wizardStructure).getCurrentSchemaTables());
    }

    /**
     * Same as above for the current table's columns.
     */
    private IObservableList<?> getObservableTableColumns()
    {
        return PojoProperties.list(MODELS).observe(((NewPgSequenceWizardStructure)wizardStructure).getCurrentTableColumns());
    }

    /**
     * Returns the list each cascaded combo shows; the schema combo has no entry here, so it yields
     * null.
     */
    private IObservableList<?> getViewerInput(StructuredViewer viewer)
    {
        if (viewer == cbViewerTable)
            return getObservableSchemaTables();

        else if (viewer == cbViewerColumn)
            return getObservableTableColumns();

        return null;
    }

    @SuppressWarnings("unchecked")
    private DataBindingContext initDataBindings()
    {
        DataBindingContext bindingContext = getBindingContext();

        // Widgets value inputs and model to component binding
        WDbCommentedObject wizardNewObject = wizardStructure.getNewObject();

        // sequenceNameStrategy already carries the preloading name validator assigned in
        // createControl.
        nameBinding = DataBindingFactory.bindTextModify(bindingContext, txName, wizardNewObject, NAME, sequenceNameStrategy, null);

        startWithBinding =
            DataBindingFactory.bindTextModify(bindingContext, txStartWith, wizardNewObject, START_WITH, startWithStrategy, null);

        minValueBinding = DataBindingFactory.bindTextModify(bindingContext, txMinValue, wizardNewObject, MIN_VALUE, minStrategy, null);

        maxValueBinding = DataBindingFactory.bindTextModify(bindingContext, txMaxValue, wizardNewObject, MAX_VALUE, maxStrategy, null);

        incrementByBinding =
            DataBindingFactory
                .bindTextModify(bindingContext, txIncrementBy, wizardNewObject, INCREMENT_BY, incrementByStrategy, null);

        // The comment has no custom strategy and no stored binding, so it takes no part in
        // cross-field validation.
        DataBindingFactory.bindTextModify(bindingContext, txComment, wizardNewObject, COMMENT);

        // The cache combo is bound by its text, so the model receives the literal CACHE or NOCACHE
        // string.
        DataBindingFactory.bindText(bindingContext, cbViewerCache.getCombo(), wizardNewObject, CACHE, cacheStrategy, null);

        cacheSizeBinding =
            DataBindingFactory.bindTextModify(bindingContext, txCacheSize, wizardNewObject, CACHE_SIZE, cacheSizeStrategy, null);

        cycleBinding = DataBindingFactory.bindSelection(bindingContext, btCycle, wizardNewObject, CYCLE, cycleStrategy, null);

        DataBindingFactory.bindSelection(bindingContext, btNoMinValue, wizardNewObject, NO_MIN_VALUE, noMinValueStrategy, null);

        DataBindingFactory.bindSelection(bindingContext, btNoMaxValue, wizardNewObject, NO_MAX_VALUE, noMaxValueStrategy, null);

        // Model-to-target is POLICY_NEVER, so model changes never reset the checkbox; only the
        // user's click or the schema listener sets it.
        ownedBinding = DataBindingFactory.bindSelection(bindingContext,
            btOwned,
            wizardNewObject,
            OWNED,
            ownedByUpdater,
            new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        // Table and column combos are enabled only while the model's owned flag is true.
        DataBindingFactory.bindEnabled(bindingContext, cbViewerTable.getControl(), wizardNewObject, OWNED);

        DataBindingFactory.bindEnabled(bindingContext, cbViewerColumn.getControl(), wizardNewObject, OWNED);

        // One-way, model to widget: the cache size field is enabled only when cache equals CACHE,
        // for example NOCACHE gives false and disables it.
        bindingContext.bindValue(WidgetProperties.enabled().observe(txCacheSize),
            wizardNewObject.observeValue(CACHE,  String.class),
            new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
            new UpdateValueStrategy().setConverter(new Converter(String.class, Boolean.class)
            {
                @Override
                public Object convert(Object fromObject)
                {
                    return CACHE_VALUE.equals(fromObject);
                }
            }));

        // Min value field is enabled while noMinValue is false, through the inverting converter.
        bindingContext.bindValue(
            WidgetProperties.enabled().observe(txMinValue),
            wizardNewObject.observeValue(NO_MIN_VALUE, Boolean.class),
            new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
            new UpdateValueStrategy()
                .setConverter(negativeBooleanConerter));

        // Same rule for the max value field and noMaxValue.
        bindingContext.bindValue(
            WidgetProperties.enabled().observe(txMaxValue),
            wizardNewObject.observeValue(NO_MAX_VALUE, Boolean.class),
            new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER),
            new UpdateValueStrategy()
                .setConverter(negativeBooleanConerter));

        // Master/detail databinding
        DataBindingFactory.initializeCombo(cbViewerSchemaName,
            ISchema.class,
            NAME,
            PojoProperties.list(MODELS).<ISchema> observe(wizardStructure.getDatabaseModelSchemas()));

        // Binds the selected schema name to the model's scope name, which the name validator's
        // supplier later reads.
        schemaNameBinding =
            DataBindingFactory
                .bindText(getBindingContext(), cbSchemaName, wizardNewObject, SCOPE_NAME, schemaNameStrategyNotification, null);

        // The table combo starts on the current schema's table collection; the listeners replace
        // its input on later selections.
        DataBindingFactory.initializeComboWithCollection(cbViewerTable,
            PgTable.class,
            NAME,
            ((NewPgSequenceWizardStructure)wizardStructure).getCurrentSchemaTables());

        // The table name binding uses tableUpdater, so it is validated against the Owned state.
        ownedTableBinding = DataBindingFactory.bindText(getBindingContext(), cbTable, wizardNewObject, TABLE_NAME, tableUpdater, null);

        DataBindingFactory.initializeComboWithCollection(cbViewerColumn,
            IPgColumn.class,
            NAME,
            ((NewPgSequenceWizardStructure)wizardStructure).getCurrentTableColumns());

        // The column name binding uses columnUpdater, with the same dependency on Owned.
        ownedColumnBinding =
            DataBindingFactory.bindText(getBindingContext(), cbColumn, wizardNewObject, COLUMN_NAME, columnUpdater, null);

        return bindingContext;
    }

    /**
     * Resets the next combo in the cascade to its list with no default; that call recurses until
     * getNextViewer returns null, so from the schema combo it reaches at most table and column.
     */
    private void propagateEmptyElements(StructuredViewer baseViever)
    {
        StructuredViewer nextViewer = getNextViewer(baseViever);

        if (nextViewer == null)
            return;

        selectDefaultElement(getViewerInput(nextViewer), nextViewer, null);
    }

    /**
     * Sets the input, then selects the default and reveals it when the list is non-empty and a
     * default exists; otherwise it cascades. For example, a schema with no tables yields null, so
     * the column combo is reset as well.
     */
    private void selectDefaultElement(
        IObservableList<?> modelsObservableList,
        StructuredViewer itemsViewer,
        Object defaultElement)
    {
        itemsViewer.setInput(modelsObservableList);

        if (!modelsObservableList.isEmpty() && defaultElement != null)
            itemsViewer.setSelection(new StructuredSelection(defaultElement), true);

        else
            propagateEmptyElements(itemsViewer);
    }
}
