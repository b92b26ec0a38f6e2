/*
 * Builds the first page of the PostgreSQL new-view wizard, with a schema combo, a view-name field
 * and a comment box, all bound to a fresh WPgView stored in the wizard structure. createControl
 * creates the view object and its name validator before building the widgets. It then calls
 * initDataBindings, which ties the name, comment and schema name fields to the object. Each name
 * validation first loads the tables and views of the selected schema, and the same load runs
 * whenever the schema selection changes. The name and schema bindings revalidate each other, and
 * WizardPageSupport turns their status into page messages and page completion.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgTextHelper;
import com.raldaro.toad.postgre.ui.wizards.model.WPgView;
import com.raldaro.toad.ui.IPlatformUI;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.util.ContainerIterators;
import com.raldaro.toad.ui.util.FunctionalSelectionAdapter;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.validators.IObjectNameValidator;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;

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
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public final class PgNewViewPropertiesPage extends NewDbObjectWizardPage {
    private final static int DEFAULT_SPACING = 20;

    private static final int MAIN_LAYOUT_COLUMNS = 2;

    /**
     * Converts a radio button's selected flag into a WPgView restriction type.
     */
    public final class RadioGroupToRestrictionTypeConverter extends Converter {

        public RadioGroupToRestrictionTypeConverter() {
            super(Boolean.class, WPgView.RestrictionType.class);
        }

        @Override
        public Object convert(Object fromElement) {
            // When the flag is true, the result is the data of whichever radio button is selected
            // in grViewRestricion. When it is false, the view's current restriction type is
            // returned unchanged. A null input fails on unboxing.
            boolean isSelected = (boolean) fromElement;
            return isSelected ? ContainerIterators.getSelectedRadioButton(grViewRestricion).getData()
                    : ((WPgView) wizardStructure.getNewObject()).getRestrictionType();
        }
    }

    private Binding nameBinding;
    private Binding schemaNameBinding;
    private Text txViewName;
    private Text txComment;

    private ComboViewer cbVieSchemaName;
    private Combo cbSchemaName;
    private Group grViewRestricion;
    private final UpdateValueStrategy radioGroupRestrictionTypeStrategy = new UpdateValueStrategy();
    private final UpdateValueStrategyNotification newDbObjectNameStrategy = new UpdateValueStrategyNotification();
    private final UpdateValueStrategyNotification schemaNameStrategy = new UpdateValueStrategyNotification();
    /**
     * Created in createControl. validateName depends on it, so name validation cannot run before
     * the control has been created.
     */
    private WizardValidatorPreloadingWrapper validatorViewName;



    public PgNewViewPropertiesPage(String pageName) {
        super(pageName);

        // The page starts incomplete. Once WizardPageSupport is attached, completion follows the
        // status of the bindings.
        setPageComplete(false);
        setTitle("View");
        setDescription("Create a new view.");
        radioGroupRestrictionTypeStrategy.setConverter(new RadioGroupToRestrictionTypeConverter());
        // Typed names are validated after conversion by validateName, which loads the schema's
        // objects before checking.
        newDbObjectNameStrategy.setAfterConvertValidator(this::validateName);
    }

    /**
     * Schema objects are reloaded on every validation, and then the wrapped validator decides the
     * status.
     */
    private IStatus validateName(final Object value) {
        loadSchemaObjects();
        return validatorViewName.validate(value);

    }

    private void loadSchemaObjects() {
        IStructuredSelection selection = (IStructuredSelection)cbVieSchemaName.getSelection();
        // With no schema selected nothing is loaded, and validation goes ahead without a fresh
        // load.
        if(selection.isEmpty()) {
            return;
        }
        IDboContainer container = (IDboContainer) selection.getFirstElement();
        // Loads the TABLE and VIEW collections of the selected container with a progress display,
        // before the name validator runs.
        loadCollectionsWithProgress(container, ModelType.TABLE, ModelType.VIEW);
    }

    @Override
    public void createControl(Composite parent) {
        // Casting here means this page works only inside a PgNewViewWizard.
        wizardStructure = ((PgNewViewWizard) getWizard()).getWizardStructure();
        // A new WPgView is created and set on the structure before loadDefaults runs and before
        // any binding observes it.
        WPgView newDbObject = new WPgView();
        newDbObject.setTextHelper(PgTextHelper.getInstance());
        wizardStructure.setNewObject(newDbObject);
        wizardStructure.loadDefaults();
        IConnector connector = wizardStructure.getConnector();
        // The name validator for ModelType.VIEW comes from the factory registered for the
        // connector's database system.
        IObjectNameValidator nameValidator = DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory()
                .getNameValidator(ModelType.VIEW);
        // The supplier reads the view's scopeName each time it is called, so it resolves whichever
        // schema is bound at that moment rather than the one set when the page was created.
        validatorViewName = new WizardValidatorPreloadingWrapper(nameValidator,
                () -> ModelDefinitionFactory.create(connector.getContainer(newDbObject.getScopeName())),
                connector, getContainer());

        Composite containerMain = new Composite(parent, SWT.NONE);
        setControl(containerMain);
        containerMain.setLayout(new GridLayout(1, false));

        Composite containerLocation = new Composite(containerMain, SWT.NONE);
        GridLayout gl = new GridLayout(MAIN_LAYOUT_COLUMNS, false);
        gl.horizontalSpacing = DEFAULT_SPACING;
        containerLocation.setLayout(gl);
        containerLocation.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        Label laSchemaName = new Label(containerLocation, SWT.NONE);
        GridData gdLaSchemaName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        laSchemaName.setLayoutData(gdLaSchemaName);
        IDbPlatform platform = wizardStructure.getConnector().getPlatform();
        IPlatformUI platformUI = UIRegistry.getPlatformUI(platform);
        // The label shows the platform's name for a container, followed by a colon.
        laSchemaName.setText(String.format("%s:", platformUI.getContainerLabel()));

        // A read-only filtering combo that sorts entries with the default ViewerComparator
        // ordering.
        cbVieSchemaName = new ComboViewerWithFiltering(containerLocation, SWT.READ_ONLY);
        cbVieSchemaName.setComparator(new ViewerComparator());
        cbSchemaName = cbVieSchemaName.getCombo();
        cbSchemaName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        // Changing the schema reloads that schema's tables and views, so the next name check sees
        // them.
        cbSchemaName.addSelectionListener(new FunctionalSelectionAdapter(this::loadSchemaObjects));

        Label laViewName = new Label(containerLocation, SWT.NONE);
        GridData gdLaViewName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        laViewName.setLayoutData(gdLaViewName);
        laViewName.setText("Name:");

        txViewName = new Text(containerLocation, SWT.BORDER);
        txViewName.setData(laViewName.getText());
        txViewName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Label laForceViewBottomSeparator = new Label(containerLocation, SWT.SEPARATOR | SWT.HORIZONTAL);
        // The separator spans both layout columns, so it sits on a row of its own.
        laForceViewBottomSeparator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, MAIN_LAYOUT_COLUMNS, 1));

        Label laComment = new Label(containerLocation, SWT.NONE);
        GridData gdLaComment = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
        laComment.setLayoutData(gdLaComment);
        laComment.setText("Comment:");

        txComment = new Text(containerLocation, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
        txComment.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        // Bindings are created only after the widgets exist, because they observe txViewName,
        // txComment and cbSchemaName.
        initDataBindings();

        txViewName.setFocus();

        // Attached after the bindings, so that their validation status drives the page's messages
        // and completion.
        WizardPageSupport.create(this, getBindingContext());
    }

    /**
     * Returns the page's shared binding context, the same one getBindingContext hands out.
     */
    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();
        IObservableValue<?> observeTextTxTableNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txViewName);
        IObservableValue<?> nameWizardStructuregetNewObjectObserveValue = PojoProperties.value("name")
                .observe(wizardStructure.getNewObject());
        // Typed text passes through newDbObjectNameStrategy into the view's name, which triggers
        // validateName. The direction from model to widget uses the default strategy.
        nameBinding = getBindingContext().bindValue(observeTextTxTableNameObserveWidget,
                nameWizardStructuregetNewObjectObserveValue, newDbObjectNameStrategy, null);
        IObservableValue<?> observeTextTxCommentObserveWidget = WidgetProperties.text(SWT.Modify).observe(txComment);
        IObservableValue<?> commentWizardStructuregetNewObjectObserveValue = PojoProperties.value("comment")
                .observe(wizardStructure.getNewObject());
        // The comment is bound with default strategies in both directions, so it gets no extra
        // validation.
        getBindingContext().bindValue(observeTextTxCommentObserveWidget, commentWizardStructuregetNewObjectObserveValue,
                null, null);
        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // Each schema entry is labelled by the name property of its IModel, observed over the
        // elements the content provider already knows.
        IObservableMap<?, ?> observeMap = PojoObservables
                .observeMap(listContentProvider.getKnownElements(), IModel.class, "name");
        cbVieSchemaName.setLabelProvider(new ObservableMapLabelProvider((IObservableMap) observeMap));
        cbVieSchemaName.setContentProvider(listContentProvider);
        // The combo's entries come from the models list of the structure's database model schemas.
        IObservableList<?> modelsWizardStructuregetOracleModelSchemasObserveList = PojoProperties.list("models")
                .observe(wizardStructure.getDatabaseModelSchemas());
        cbVieSchemaName.setInput(modelsWizardStructuregetOracleModelSchemasObserveList);
        // The combo text is bound to scopeName, so choosing a schema sets the view's scopeName to
        // the displayed text.
        IObservableValue<?> observeTextComboObserveWidget = WidgetProperties.text().observe(cbSchemaName);
        IObservableValue<?> ownerNameWizardStructuregetNewObjectObserveValue = PojoProperties.value("scopeName")
                .observe(wizardStructure.getNewObject());
        schemaNameBinding = getBindingContext().bindValue(observeTextComboObserveWidget,
                ownerNameWizardStructuregetNewObjectObserveValue, schemaNameStrategy, null);
        // name and schema revalidate each other
        newDbObjectNameStrategy.getAssociatedBindings().add(schemaNameBinding);
        // Each strategy holds the other binding, so editing either the name or the schema
        // revalidates both.
        schemaNameStrategy.getAssociatedBindings().add(nameBinding);
        return bindingContext;
    }
}
