/*
 * Collects the properties of a new MySQL view: its schema, name, definer, SQL security, algorithm
 * and check-option restriction. Each widget is bound through Eclipse data binding to the
 * WMySqlView that createControl sets as the wizard structure's new object, before any binding is
 * made. Editing the name runs a validator, which first loads the tables and views of the selected
 * schema. The schema binding's strategy is linked to the name binding, so a schema change also
 * revalidates the name. The three restriction radios bind only from widget to model, through one
 * shared converter that reads the selected button's data.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.dbmodel.mysql.api.mysql.Algorithm;
import com.raldaro.toad.dbmodel.mysql.api.mysql.SqlSecurity;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.mysql.core.MySqlTextHelper;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.ui.widgets.MySqlDefinerComponent;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlView;
import com.raldaro.toad.ui.IPlatformUI;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.util.ContainerIterators;
import com.raldaro.toad.ui.util.FunctionalSelectionAdapter;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public final class MySqlNewViewPropertiesPage extends NewDbObjectWizardPage {

    /**
     * The restriction group holds four children (an empty label and three radios), so this column
     * count keeps them all on one row.
     */
    private static final int RESTRICTIONS_COLS = 4;
    /**
     * Label in the first column and its control in the second, for each row: schema, name,
     * definer, SQL security and algorithm.
     */
    private static final int MAIN_LAYOUT_COLUMNS = 2;

    /**
     * Set in initDataBindings; createControl adds it to schemaNameStrategy's associated bindings,
     * so it must exist before that call.
     */
    private Binding nameBinding;

    /**
     * After the default radio is selected in code, createControl calls updateTargetToModel on it
     * to push the first restriction type into the model.
     */
    private Binding defaultRestrictionTypeBinding; // Binding of the default restriction radio button.
    private Text txViewName;
    /**
     * The viewer's selection gives the container whose objects are loaded, while its underlying
     * combo (cbSchemaName) has its text bound to the model's scopeName.
     */
    private ComboViewer cbVieSchemaName;
    private Combo cbSchemaName;
    private ComboViewer cbAlgorithm;
    private ComboViewer cbSecurity;
    /**
     * Its definer combo is filled by getDefinerInput and bound in initDataBindings.
     */
    private MySqlDefinerComponent definer;

    /**
     * Turns a radio button's Boolean selection into a WMySqlView.RestrictionType for the
     * restrictionType property.
     */
    public final class RadioGroupToRestrictionTypeConverter extends Converter {

        public RadioGroupToRestrictionTypeConverter() {
            super(Boolean.class, WMySqlView.RestrictionType.class);
        }

        /*
         * (non-Javadoc)
         * @see org.eclipse.core.databinding.conversion.IConverter#convert(java.lang.Object)
         */
        @Override
        public Object convert(Object fromObject) {
            // On true it returns the data of the group's selected radio, which createControl sets
            // to a RestrictionType; on false it returns the model's current value. Example:
            // picking "With Local Check Option" gives WITH_CHECK_LOCAL for that button, and the
            // button being deselected hands back whatever the model already holds, so the order of
            // the two events does not matter.
            return ((Boolean) fromObject).booleanValue() ? ContainerIterators.getSelectedRadioButton(grViewRestricion)
                    .getData() : ((WMySqlView) wizardStructure.getNewObject()).getRestrictionType();
        }
    } // RadioGroupToRestrictionTypeConverter

    /**
     * Searched by the converter for its selected radio, so each radio must be a direct child of
     * this group.
     */
    private Group grViewRestricion;

    private Button btViewNoRestriction;

    private Button btViewWithCheckCascade;

    private Button btViewWithCheckLocal;

    /**
     * Shared by all three radio bindings; the constructor gives it the converter before
     * createControl binds anything.
     */
    private final UpdateValueStrategy radioGroupRestrictionTypeStrategy = new UpdateValueStrategy();

    /** The strategy for validating the newDbObject name against the table set. */
    private final UpdateValueStrategy newDbObjectNameStrategy = new UpdateValueStrategy();

    /** The strategy for updating the name in the table list in reaction to changes of table schema. */
    private final UpdateValueStrategyNotification schemaNameStrategy = new UpdateValueStrategyNotification();

    /**
     * Created in createControl; it is used only after that, by validateName.
     */
    private WizardValidatorPreloadingWrapper validatorViewName;

    /** Loads the selected container content, then validates the name. */
    private IStatus validateName(Object value) {
        // Called as the after-convert validator of the name binding, so it runs on every Modify
        // event of the name text.
        loadSchemaObjects();
        return validatorViewName.validate(value);
    }

    /**
     * Also runs when the schema combo selection changes. With no schema selected it does nothing;
     * otherwise it loads the TABLE and VIEW collections of the selected container, showing
     * progress.
     */
    private void loadSchemaObjects() {
        IStructuredSelection selection = (IStructuredSelection) cbVieSchemaName.getSelection();
        // Nothing is selected until the user picks a schema, so there is no container to load yet.
        if (selection.isEmpty()) {
            return;
        }
        IDboContainer container = (IDboContainer) selection.getFirstElement();
        loadCollectionsWithProgress(container, new ModelType[] {ModelType.TABLE, ModelType.VIEW});
    }

    /**
     * <p>Constructor for MySqlNewViewPropertiesPage.</p>
     */
    public MySqlNewViewPropertiesPage(String caption) {
        super(caption);
        // The page starts incomplete; WizardPageSupport, attached at the end of createControl,
        // then tracks completion from the binding status.
        setPageComplete(false);
        this.setTitle("View");
        this.setDescription("Create a new view.");
        // Both strategies are configured here, so they are ready when initDataBindings attaches
        // them to bindings.
        radioGroupRestrictionTypeStrategy.setConverter(new RadioGroupToRestrictionTypeConverter());
        newDbObjectNameStrategy.setAfterConvertValidator(this::validateName);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    @Override
    public void createControl(final Composite parent) {
        // Requires the hosting wizard to be a MySqlNewViewWizard; any other wizard makes this cast
        // throw.
        wizardStructure = ((MySqlNewViewWizard) getWizard()).getWizardStructure();

        // The new object has to be registered before any binding, because every binding observes
        // wizardStructure.getNewObject().
        WMySqlView newDbObject = new WMySqlView();
        newDbObject.setTextHelper(MySqlTextHelper.getInstance());
        wizardStructure.setNewObject(newDbObject);
        wizardStructure.loadDefaults();

        IConnector connector = wizardStructure.getConnector();
        IObjectNameValidator nameValidator = DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory()
                .getNameValidator(ModelType.VIEW);
        // The supplier is a lambda, so the container is looked up from the view's scope name each
        // time it is called rather than fixed now, and it follows schema changes.
        validatorViewName = new WizardValidatorPreloadingWrapper(nameValidator,
                () -> ModelDefinitionFactory.create(connector.getContainer(newDbObject.getScopeName())), connector,
                getContainer());

        Composite containerMain = new Composite(parent, SWT.NONE);
        setControl(containerMain);
        containerMain.setLayout(new GridLayout(1, false));

        Composite containerLocation = new Composite(containerMain, SWT.NONE);
        containerLocation.setLayout(new GridLayout(MAIN_LAYOUT_COLUMNS, false));
        containerLocation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Label laSchemaName = new Label(containerLocation, SWT.NONE);
        GridData gdLaSchemaName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        laSchemaName.setLayoutData(gdLaSchemaName);
        IDbPlatform platform = wizardStructure.getConnector().getPlatform();
        IPlatformUI platformUI = UIRegistry.getPlatformUI(platform);
        // The label text is the platform's container label followed by a colon.
        laSchemaName.setText(String.format("%s:", platformUI.getContainerLabel()));

        // Read-only, so only listed schemas can be chosen; the ViewerComparator sorts the entries
        // by their labels.
        cbVieSchemaName = new ComboViewerWithFiltering(containerLocation, SWT.READ_ONLY);
        cbVieSchemaName.setComparator(new ViewerComparator());
        cbSchemaName = cbVieSchemaName.getCombo();
        cbSchemaName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        // Picking a schema loads its tables and views straight away, not only when the name is
        // next validated.
        cbSchemaName.addSelectionListener(new FunctionalSelectionAdapter(this::loadSchemaObjects));

        Label laViewName = new Label(containerLocation, SWT.NONE);
        GridData gdLaViewName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        laViewName.setLayoutData(gdLaViewName);
        laViewName.setText("Name:");

        txViewName = new Text(containerLocation, SWT.BORDER);
        txViewName.setData(laViewName.getText());
        txViewName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        definer = new MySqlDefinerComponent(this);
        GridData lblDefinerGridData = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        GridData comboGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        // The definer adds its own label and combo as one more two-column row, using the grid data
        // passed in.
        definer.createControl(containerLocation, lblDefinerGridData, comboGridData);

        Label lbSecurity = new Label(containerLocation, SWT.NONE);
        GridData gdLbSecurity = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        lbSecurity.setLayoutData(gdLbSecurity);
        lbSecurity.setText("SQL Security:");

        cbSecurity = new ComboViewerWithFiltering(containerLocation, SWT.READ_ONLY);
        cbSecurity.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Label lbAlgorithm = new Label(containerLocation, SWT.NONE);
        GridData gdLbAlgorithm = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        lbAlgorithm.setLayoutData(gdLbAlgorithm);
        lbAlgorithm.setText("Algorithm:");

        cbAlgorithm = new ComboViewerWithFiltering(containerLocation, SWT.READ_ONLY);
        cbAlgorithm.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Label laForceViewBottomSeparator = new Label(containerMain, SWT.SEPARATOR | SWT.HORIZONTAL);
        laForceViewBottomSeparator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));

        grViewRestricion = new Group(containerMain, SWT.NONE);
        grViewRestricion.setText("Restriction");
        grViewRestricion.setLayout(new GridLayout(RESTRICTIONS_COLS, false));
        grViewRestricion.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        // Empty placeholder in the first of the four group columns.
        Label lblNewLabel = new Label(grViewRestricion, SWT.NONE);
        GridData gdLblNewLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        lblNewLabel.setLayoutData(gdLblNewLabel);

        btViewNoRestriction = new Button(grViewRestricion, SWT.RADIO);
        btViewNoRestriction.setText("No Restriction");
        btViewNoRestriction.setData(WMySqlView.RestrictionType.NO_RESTRICTION); // read back by the converter

        btViewWithCheckCascade = new Button(grViewRestricion, SWT.RADIO);
        btViewWithCheckCascade.setText("With Cascaded Check Option");
        btViewWithCheckCascade.setData(WMySqlView.RestrictionType.WITH_CHECK_CASCADED); // read back by the converter

        btViewWithCheckLocal = new Button(grViewRestricion, SWT.RADIO);
        // Only this last radio grabs extra horizontal space, so the free width of the row goes to
        // the final column.
        btViewWithCheckLocal.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
        btViewWithCheckLocal.setText("With Local Check Option");
        btViewWithCheckLocal.setData(WMySqlView.RestrictionType.WITH_CHECK_LOCAL); // read back by the converter

        // Needs every widget created first, including the definer's controls, since it binds to
        // them.
        initDataBindings();

        // A change of schema also revalidates the name binding. The strategy itself is attached
        // to the scopeName binding in initDataBindings.
        schemaNameStrategy.getAssociatedBindings().add(nameBinding);

        // ---------------------
        // Radio buttons binding
        // ---------------------
        btViewNoRestriction.setSelection(true);
        // SWT's setSelection sends no selection event, so the binding would not notice the
        // default; this pushes true through the converter and stores NO_RESTRICTION in the model.
        defaultRestrictionTypeBinding.updateTargetToModel();

        // --- initial focus tweaks ---
        txViewName.setFocus();
        //---------------------
        WizardPageSupport.create(this, getBindingContext());
    }

    /**
     * Binds every widget to the new object in the page's binding context, which it also returns.
     */
    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();

        // ---------------------------------
        // cbDefiner <== users
        // ---------------------------------

        definer.getCbDefiner().setInput(getDefinerInput());
        // The definer binds its combo in the same context, so its status counts toward the page
        // status.
        definer.initDataBindings(getBindingContext());

        // ---------------------------------
        // cbAlgorithm <== MySqlView - algorithm
        // ---------------------------------

        cbAlgorithm.setInput(Algorithm.AlgorithmEnum.values());
        // The enum values are shown through LabelProvider, which uses each value's toString.
        cbAlgorithm.setLabelProvider(new LabelProvider());
        cbAlgorithm.setContentProvider(new ArrayContentProvider());
        // The combo selection is bound to the new object's "algorithm" property.
        DataBindingFactory.bindComboSelection(bindingContext, cbAlgorithm, wizardStructure.getNewObject(), "algorithm");

        // ---------------------------------
        // cbSecurity <== MySqlView - sqlSecurity
        // ---------------------------------

        cbSecurity.setInput(SqlSecurity.SqlSecurityEnum.values());
        cbSecurity.setLabelProvider(new LabelProvider());
        cbSecurity.setContentProvider(new ArrayContentProvider());
        // Same pattern as the algorithm combo, bound to the "sqlSecurity" property.
        DataBindingFactory.bindComboSelection(bindingContext, cbSecurity, wizardStructure.getNewObject(), "sqlSecurity");

        // ------------------
        // txViewName <== newDbObject.name
        // ------------------
        IObservableValue<?> observeTextTxTableNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txViewName);
        IObservableValue<?> nameWizardStructuregetNewObjectObserveValue = PojoProperties.value("name")
                .observe(wizardStructure.getNewObject());
        // The text-to-model direction uses newDbObjectNameStrategy, so every keystroke is checked
        // by validateName; the null model-to-target strategy leaves the default, which shows the
        // model's name in the field.
        nameBinding = getBindingContext().bindValue(observeTextTxTableNameObserveWidget, nameWizardStructuregetNewObjectObserveValue, newDbObjectNameStrategy, null);

        // ---------------------------
        // btViewNoRestriction <== restrictionType
        // ---------------------------
        IObservableValue<?> observeSelectionBtTableTypeStandardObserveWidget = WidgetProperties.selection().observe(btViewNoRestriction);
        // A single restrictionType observable is shared by all three radio bindings.
        IObservableValue<?> tableTypeWizardStructureObserveValue = PojoProperties.value("restrictionType").observe(wizardStructure.getNewObject());
        // POLICY_NEVER from model to widget means the radio states are never set from the model;
        // values flow only from the buttons into restrictionType.
        defaultRestrictionTypeBinding = getBindingContext().bindValue(observeSelectionBtTableTypeStandardObserveWidget, tableTypeWizardStructureObserveValue,
                radioGroupRestrictionTypeStrategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        // ---------------------------
        // btViewWithCheckLocal <== restrictionType
        // ---------------------------
        IObservableValue<?> observeSelectionBtTableTypeIndexObserveWidget = WidgetProperties.selection().observe(btViewWithCheckLocal);
        // Same one-way binding for the local check option radio.
        getBindingContext().bindValue(observeSelectionBtTableTypeIndexObserveWidget, tableTypeWizardStructureObserveValue,
                radioGroupRestrictionTypeStrategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        // ---------------------------------
        // btViewWithCheckCascade <== restrictionType
        // ---------------------------------
        IObservableValue<?> observeSelectionBtTableTypeTemporarySessionObserveWidget = WidgetProperties.selection().observe(btViewWithCheckCascade);
        // Same one-way binding for the cascaded check option radio.
        getBindingContext().bindValue(observeSelectionBtTableTypeTemporarySessionObserveWidget, tableTypeWizardStructureObserveValue,
                radioGroupRestrictionTypeStrategy, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER));

        // ----------------------------------------------------------
        // cbVieSchemaName <== schema models by name
        // ----------------------------------------------------------
        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // Watches the "name" property of every element the content provider knows, so the combo's
        // labels are model names and update when a name changes.
        IObservableMap<?, ?> observeMap = PojoObservables.observeMap(listContentProvider.getKnownElements(), IModel.class, "name");
        cbVieSchemaName.setLabelProvider(new ObservableMapLabelProvider((IObservableMap) observeMap));
        cbVieSchemaName.setContentProvider(listContentProvider);
        // The combo's items follow the "models" list of the wizard's schema models.
        IObservableList<?> modelsWizardStructuregetOracleModelSchemasObserveList = PojoProperties.list("models")
                .observe(wizardStructure.getDatabaseModelSchemas());
        cbVieSchemaName.setInput(modelsWizardStructuregetOracleModelSchemasObserveList);

        // ------------------
        // cbSchemaName <== scopeName
        // ------------------
        IObservableValue<?> observeTextComboObserveWidget = WidgetProperties.text().observe(cbSchemaName);
        IObservableValue<?> ownerNameWizardStructuregetNewObjectObserveValue = PojoProperties.value("scopeName")
                .observe(wizardStructure.getNewObject());
        // The default reverse strategy copies the model's scopeName into the combo text, so a
        // schema already set on the new object appears selected when the page opens.
        getBindingContext().bindValue(observeTextComboObserveWidget, ownerNameWizardStructuregetNewObjectObserveValue, schemaNameStrategy, null);

        return bindingContext;
    }

    /**
     * Loads the USER collection of the connection's model, then returns "CURRENT_USER" followed by
     * each user's display name. With no users the array holds only "CURRENT_USER"; with two users
     * a and b it holds three entries, CURRENT_USER first.
     */
    private String[] getDefinerInput() {
        IDboCollection<IMySqlUser> users = wizardStructure.getConnector().getModel().getCollection(ModelType.USER);
        users.load(LoadType.LOAD);
        List<String> names = new ArrayList<>();
        names.add("CURRENT_USER");
        for (IMySqlUser user : users) {
            names.add(DboNameFactory.createDisplayName(user));
        }

        // An empty array argument makes toArray allocate a String array of the list's exact size.
        return names.toArray(new String[0]);
    }
}
