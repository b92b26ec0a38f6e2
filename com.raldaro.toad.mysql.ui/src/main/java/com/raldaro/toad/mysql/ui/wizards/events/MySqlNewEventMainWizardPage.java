/*
 * Builds the first page of the new MySQL event wizard and binds its widgets to a fresh WMySqlEvent
 * stored in the wizard structure. The widgets are a container combo, a name field, the definer
 * component, three radio buttons for the event state and a multi-line comment field. createControl
 * puts the new object into the structure and builds the name validator before any widget exists.
 * It then lays out the controls and calls initDataBindings, whose bindings all observe
 * wizardStructure.getNewObject(), so that object must already be set. WizardPageSupport is
 * attached last, once every binding exists.
 */
package com.raldaro.toad.mysql.ui.wizards.events;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlEvent;
import com.raldaro.toad.mysql.ui.widgets.MySqlDefinerComponent;
import com.raldaro.toad.mysql.ui.wizards.events.converter.EventStateToRadioButtonConverter;
import com.raldaro.toad.mysql.ui.wizards.events.converter.RadioButtonToEventStateConverter;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlEvent;
import com.raldaro.toad.ui.IPlatformUI;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorObjectFieldValue;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page whose completion and error messages come from the validation status of its data
 * bindings rather than from explicit checks.
 */
public class MySqlNewEventMainWizardPage extends NewDbObjectWizardPage {
    /**
     * Validates the event comment after conversion: a 64-character comment passes, while a
     * 65-character one yields an error status that blocks the comment binding.
     */
    private final class CommentValidator extends ValidatorObjectFieldValue<String> {
        private static final int        MAX_COMMENT_LENGTH = 64;
        
        
        @Override
        protected IStatus getValidatorStatus(String value) {
            // The test is strictly greater-than, so a length of exactly MAX_COMMENT_LENGTH is
            // still accepted.
            if (value.length() > MAX_COMMENT_LENGTH) {
                return ValidationStatus.error("Comment length exceeds allowed " + MAX_COMMENT_LENGTH + " characters.");
            } else {
                return ValidationStatus.ok();
            }
        }
    }
    
    // Controls
    private final ValidatorObjectFieldValue<String> commentLengthValidator   = new CommentValidator();
    private Text                                    txEventName;
    private Text                                    txEventComment;
    private ComboViewer                             cbEventSchemaName;
    private Combo                                   cbSchemaName;
    private MySqlDefinerComponent                   definer;
    private Button                                  enabledBtn;
    private Button                                  disabledBtn;
    private Button                                  disabledSlaveBtn;
    private Group                                   eventStateBtnGroup;
    /**
     * Stays null until initDataBindings assigns it; the combo selection listener dereferences it,
     * so it relies on createControl having finished binding before the user can pick a container.
     */
    private Binding                                 nameBinding              = null;
    /**
     * Built in createControl because it needs the connector and the new event, neither of which is
     * known when the page is constructed.
     */
    private WizardValidatorPreloadingWrapper        validatorCheckEventName;
    
    
    /**
     * The page starts incomplete; once WizardPageSupport is attached, completion follows the
     * aggregated binding status.
     */
    protected MySqlNewEventMainWizardPage() {
        super("Event");
        
        setTitle("Event");
        setDescription("Create a new event.");

        setPageComplete(false);
    }
    
    
    @Override
    public void createControl(Composite parent) {
        // Requires the owning wizard to be a MySqlNewEventWizard whose structure is a
        // NewSchemaBrowserDbObjectWizardStructure; any other structure type fails this cast.
        wizardStructure = (NewSchemaBrowserDbObjectWizardStructure) ((MySqlNewEventWizard) getWizard()).getWizardStructure();
        WMySqlEvent newEvent = new WMySqlEvent();
        // The new event is registered before defaults are loaded and before any binding observes
        // getNewObject(), so every binding targets this same instance.
        wizardStructure.setNewObject(newEvent);
        wizardStructure.loadDefaults();

        IConnector connector = wizardStructure.getConnector();
        // The supplier lambda reads newEvent.getScopeName() each time it runs rather than once
        // here, so name checks use whichever container the scopeName binding last wrote into the
        // event.
        this.validatorCheckEventName = new WizardValidatorPreloadingWrapper(DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory().getNameValidator(ModelType.EVENT),
                () -> ModelDefinitionFactory.create(connector.getContainer(newEvent.getScopeName())),
                connector,
                getContainer());
        
        Composite pnMain = new Composite(parent, SWT.NONE);
        pnMain.setLayout(GridLayoutFactory.swtDefaults().numColumns(2).create());
        pnMain.setLayoutData(GridDataFactory.swtDefaults().create());
        setControl(pnMain);

        IDbPlatform platform = wizardStructure.getConnector().getPlatform();
        IPlatformUI platformUI = UIRegistry.getPlatformUI(platform);

        Label laSchemaName = new Label(pnMain, SWT.NONE);
        laSchemaName.setText(String.format("%s:", platformUI.getContainerLabel()));

        // The combo is read-only, so its text can only be one of the listed containers, and that
        // text is what the scopeName binding later copies into the event.
        cbEventSchemaName = new ComboViewerWithFiltering(pnMain, SWT.READ_ONLY);
        cbEventSchemaName.setComparator(new ViewerComparator() {
            @Override
            public int compare(Viewer viewer, Object e1, Object e2) {
                // The casts assume every input element is an IDboContainer; entries are ordered by
                // display name.
                String st1 = DboNameFactory.createDisplayName((IDboContainer) e1);
                String st2 = DboNameFactory.createDisplayName((IDboContainer) e2);
                
                return st1.compareTo(st2);
            }
        });
        cbSchemaName = cbEventSchemaName.getCombo();
        // Changing the container re-runs the name check, because the validator's supplier resolves
        // the container from the event's current scope name.
        cbSchemaName.addListener(SWT.Selection, event -> {
            nameBinding.validateTargetToModel();
        });
        cbSchemaName.setLayoutData(GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).create());

        Label laViewName = new Label(pnMain, SWT.NONE);
        laViewName.setText("Name");
        txEventName = new Text(pnMain, SWT.BORDER);
        txEventName.setData(laViewName.getText());
        txEventName.setLayoutData(GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).create());

        definer = new MySqlDefinerComponent(this);
        definer.createControl(pnMain, null, GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).create());

        eventStateBtnGroup = new Group(pnMain, SWT.NONE);
        eventStateBtnGroup.setLayout(GridLayoutFactory.swtDefaults().numColumns(3).create());
        eventStateBtnGroup.setLayoutData(GridDataFactory.swtDefaults().grab(true, false).span(2, 1).create());
        eventStateBtnGroup.setText("Event State");

        enabledBtn = new Button(eventStateBtnGroup, SWT.RADIO);
        enabledBtn.setText("Enabled");
        // Each radio button carries its EventState in its widget data, next to the button
        // reference handed to its converters.
        enabledBtn.setData(MySqlEvent.EventState.ENABLED);

        disabledBtn = new Button(eventStateBtnGroup, SWT.RADIO);
        disabledBtn.setText("Disabled");
        disabledBtn.setData(MySqlEvent.EventState.DISABLED);

        disabledSlaveBtn = new Button(eventStateBtnGroup, SWT.RADIO);
        disabledSlaveBtn.setText("Disabled on slave");
        disabledSlaveBtn.setData(MySqlEvent.EventState.DISABLED_ON_SLAVE);

        Label laViewCommentName = new Label(pnMain, SWT.NONE);
        laViewCommentName.setText("Comment:");
        laViewCommentName.setLayoutData(GridDataFactory.swtDefaults().align(SWT.LEFT, SWT.TOP).create());
        txEventComment = new Text(pnMain, SWT.BORDER | SWT.MULTI);
        txEventComment.setData(laViewName.getText());
        txEventComment.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Initialize data bindings.
        initDataBindings();
        
        // Attaching after initDataBindings lets the page report binding errors as wizard messages
        // and update its completion state from them.
        WizardPageSupport.create(this, getBindingContext());
        
        txEventName.forceFocus();
    }

    /**
     * Wires every widget to the new event and returns the shared binding context, which
     * createControl does not use.
     */
    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();
        // Definer and event name text binding.
        definer.getCbDefiner().setInput(getDefinerInput());
        definer.initDataBindings(getBindingContext());
        
        IObservableValue observeTextTxTableNameObserveWidget = WidgetProperties.text(SWT.Modify).observe(txEventName);
        IObservableValue nameWizardStructuregetNewObjectObserveValue = PojoProperties.value("name").observe(wizardStructure.getNewObject());
        // The binding is kept so the container listener can force re-validation; with a null
        // model-to-target strategy the default one is used.
        nameBinding = getBindingContext().bindValue(observeTextTxTableNameObserveWidget, nameWizardStructuregetNewObjectObserveValue,
                new UpdateValueStrategy().setAfterConvertValidator(validatorCheckEventName), null);

        // Event state radio button bindings.
        IObservableValue observeSelectionBtTableTypeStandardObserveWidget = WidgetProperties.selection().observe(enabledBtn);
        // One eventState observable is shared by all three radio bindings; each binding gets
        // converters built for its own button and the new event.
        IObservableValue tableTypeWizardStructureObserveValue = PojoProperties.value("eventState").observe(wizardStructure.getNewObject());
        getBindingContext().bindValue(observeSelectionBtTableTypeStandardObserveWidget, tableTypeWizardStructureObserveValue,
        // Target -> Model
                new UpdateValueStrategy().setConverter(new RadioButtonToEventStateConverter(enabledBtn, wizardStructure.getNewObject())),
                // Model -> Target
                new UpdateValueStrategy().setConverter(new EventStateToRadioButtonConverter(enabledBtn, wizardStructure.getNewObject())));
        // Same pattern as the enabled button, here bound for the disabled state.
        IObservableValue observeSelectionBtTableTypeIndexObserveWidget = WidgetProperties.selection().observe(disabledBtn);
        getBindingContext().bindValue(observeSelectionBtTableTypeIndexObserveWidget, tableTypeWizardStructureObserveValue,
        // Target -> Model
                new UpdateValueStrategy().setConverter(new RadioButtonToEventStateConverter(disabledBtn, wizardStructure.getNewObject())),
                // Model -> Target
                new UpdateValueStrategy().setConverter(new EventStateToRadioButtonConverter(disabledBtn, wizardStructure.getNewObject())));
        // Same pattern again, for the disabled-on-slave state.
        IObservableValue observeSelectionBtTableTypeTemporarySessionObserveWidget = WidgetProperties.selection().observe(disabledSlaveBtn);
        getBindingContext().bindValue(observeSelectionBtTableTypeTemporarySessionObserveWidget, tableTypeWizardStructureObserveValue,
        // Target -> Model
                new UpdateValueStrategy().setConverter(new RadioButtonToEventStateConverter(disabledSlaveBtn, wizardStructure.getNewObject())),
                // Model -> Target
                new UpdateValueStrategy().setConverter(new EventStateToRadioButtonConverter(disabledSlaveBtn, wizardStructure.getNewObject())));
        
        // Schema list view combo binding.
        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // The label provider shows the "name" property of each element the content provider
        // currently knows about.
        IObservableMap observeMap = PojoObservables.observeMap(listContentProvider.getKnownElements(), IModel.class, "name");
        cbEventSchemaName.setLabelProvider(new ObservableMapLabelProvider(observeMap));
        cbEventSchemaName.setContentProvider(listContentProvider);
        
        // The combo's input is the observable "models" list of the structure's database model
        // schemas, so changes to that list show up in the combo.
        IObservableList modelsWizardStructuregetOracleModelSchemasObserveList = PojoProperties.list("models").observe(wizardStructure.getDatabaseModelSchemas());
        cbEventSchemaName.setInput(modelsWizardStructuregetOracleModelSchemasObserveList);
        
        // Selected schema.
        IObservableValue observeTextComboObserveWidget = WidgetProperties.text().observe(cbSchemaName);
        IObservableValue ownerNameWizardStructuregetNewObjectObserveValue = PojoProperties.value("scopeName").observe(wizardStructure.getNewObject());
        // Combo text and scopeName are bound both ways with default strategies, so the displayed
        // container name becomes the event's scope name.
        getBindingContext().bindValue(observeTextComboObserveWidget, ownerNameWizardStructuregetNewObjectObserveValue, null, null);

        IObservableValue observerTargetComment = WidgetProperties.text(SWT.Modify).observe(txEventComment);
        IObservableValue observerModelComment = PojoProperties.value("comment").observe(wizardStructure.getNewObject());
        // The comment is checked after conversion, so an over-long comment is reported by the page
        // instead of being written to the model.
        UpdateValueStrategy uvs = new UpdateValueStrategy();
        uvs.setAfterConvertValidator(commentLengthValidator);
        getBindingContext().bindValue(observerTargetComment, observerModelComment, uvs, null);

        return bindingContext;
    }
    
    
    /**
     * Get the initial input for Definer combo-box (all existing users, including "CURRENT_USER").
     * 
     * @return the initial input for Definer combo-box (all existing users, including "CURRENT_USER").
     */
    private String[] getDefinerInput() {
        // Users are loaded before iteration so the collection holds the existing accounts; this
        // runs each time the page binds its controls.
        IDboCollection<IMySqlUser> users = wizardStructure.getConnector().getModel().getCollection(ModelType.USER);
        users.load(LoadType.LOAD);
        
        List<String> names = new ArrayList<>();
        // CURRENT_USER is always the first entry, so the array has at least one element even when
        // no users exist.
        names.add("CURRENT_USER");
        for (IMySqlUser user : users) {
            // Users follow in the collection's iteration order, each shown by its display name.
            names.add(DboNameFactory.createDisplayName(user));
        }
        
        return names.toArray(new String[0]);
    }
}
