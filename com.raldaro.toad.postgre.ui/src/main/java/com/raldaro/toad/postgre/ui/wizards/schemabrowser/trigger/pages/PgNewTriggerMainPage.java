/*
 * Builds the first page of a new-trigger wizard, which collects the schema, trigger name, target
 * kind (table, foreign table or view), trigger function and constraint options. Each widget is
 * bound to a property of a WPgTrigger that createControl installs as the wizard's new object.
 * Choosing a schema reloads the function list and the other pages' object lists. Choosing a target
 * kind revalidates the matching page, which getNextPage then returns. Function names are read at
 * once from an already loaded collection, or else after a forked load whose completion a
 * collection listener turns into combo items on the UI thread.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.pages;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ISchema;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionBuilder;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.postgre.model.PgTriggerFunction;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.PgNewTriggerWizard;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.model.PgNewTriggerWizardStructure;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.trigger.model.WPgTrigger;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.IPlatformUI;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.objectexplorer.wizards.trigger.pages.NewTriggerMainPage;
import com.raldaro.toad.ui.objectexplorer.wizards.trigger.pages.NewTriggerPage;
import com.raldaro.toad.ui.util.CheckedWidgetRunnable;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.validators.ValidatorFieldEmpty;
import com.raldaro.toad.ui.wizards.model.trigger.WTrigger;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorObjectFieldValue;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.sideeffect.ISideEffectFactory;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.swt.WidgetSideEffects;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * This class is the first or the main wizard page. Taking basic inputs from the
 * user, we forward control to the next page, selected by user.
 */
public class PgNewTriggerMainPage extends NewTriggerMainPage
{
    /**
     * Trigger-type radios in one group, so SWT keeps at most one selected; their selection decides
     * which page getNextPage returns and which page tableSelected validates.
     */
    private Button btnView;
    private Button btnTable;
    private Button btnForeignTable;
    private Combo cbFunction;
    private ComboViewer cbFunctionViewer;
    /**
     * Target-to-model strategy for the function combo; the constructor attaches the empty-field
     * validator, so an empty function text fails validation and, through WizardPageSupport, keeps
     * the page incomplete.
     */
    private final UpdateValueStrategy functionStrategy = new UpdateValueStrategy();
    private final ValidatorObjectFieldValue<?> validatorFunction;
    /**
     * Constraint options; deferrable and deferred start disabled and become enabled only in the
     * order constraint, then deferrable, then deferred.
     */
    private Button btnConstraint;
    private Button btnDeferrable;
    private Button btnDeferred;

    public PgNewTriggerMainPage()
    {
        // The message given here is the validation error reported when the function combo text is
        // empty.
        this.validatorFunction = (ValidatorObjectFieldValue<?>) new ValidatorFieldEmpty("Trigger function must be selected.");
        functionStrategy.setAfterConvertValidator(validatorFunction);
    }

    @Override
    public void createControl(final Composite parent)
    {
        super.createControl(parent);

        // A fresh WPgTrigger replaces the structure's new object before defaults are loaded, so
        // the defaults land on it; the owner is then copied from its scope name, and the owner
        // binding later writes it into the schema combo.
        WPgTrigger newTrigger = new WPgTrigger();
        wizardStructure.setNewObject(newTrigger);
        wizardStructure.loadDefaults();
        ((WPgTrigger) wizardStructure.getNewObject()).setOwner(wizardStructure.getNewObject().getScopeName());

        IConnector connector = wizardStructure.getConnector();
        // createOwnerModelDefinition is passed as a method reference, so the definition the
        // wrapper receives reflects the schema and target object current when it asks, not those
        // at page creation.
        WizardValidatorPreloadingWrapper validatorTableName =
                new WizardValidatorPreloadingWrapper(DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory().getNameValidator(ModelType.TRIGGER),
                        this::createOwnerModelDefinition, connector, getContainer());
        nameStrategy.setAfterConvertValidator(validatorTableName);

        Composite containerMain = new Composite(parent, SWT.NONE);
        setControl(containerMain);
        containerMain.setLayout(new GridLayout(1, false));

        Composite containerLocation = new Composite(containerMain, SWT.NONE);
        containerLocation.setLayout(new GridLayout(2, false));
        containerLocation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Label laSchemaName = new Label(containerLocation, SWT.NONE);
        GridData gdLaSchemaName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);

        laSchemaName.setLayoutData(gdLaSchemaName);
        // The schema label comes from the platform UI; a container label such as Schema is shown
        // as Schema: with a colon appended.
        IDbPlatform platform = wizardStructure.getConnector().getPlatform();
        IPlatformUI platformUI = UIRegistry.getPlatformUI(platform);
        laSchemaName.setText(String.format("%s:", platformUI.getContainerLabel()));

        cbVieSchemaName = new ComboViewerWithFiltering(containerLocation, SWT.READ_ONLY);
        cbVieSchemaName.setComparator(new ViewerComparator());
        cbSchemaName = cbVieSchemaName.getCombo();

        cbSchemaName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        cbSchemaName.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(final SelectionEvent e)
            {
                // A schema change invalidates the function list and every target list, so all are
                // reloaded. Table and foreign table pages are marked incomplete when either table
                // kind is selected, and the view page when view is selected, so the user must
                // revisit the page whose list changed, while pages for unselected kinds do not
                // hold back Finish.
                PgNewTriggerWizard wizard = (PgNewTriggerWizard) getWizard();
                refreshFunctions();
                wizard.getForeignTablePage().refreshTables();
                wizard.getTablePage().refreshTables();
                wizard.getViewPage().refreshViews();

                if (btnTable.getSelection() || btnForeignTable.getSelection())
                {
                    wizard.getTablePage().setPageComplete(false);
                    wizard.getForeignTablePage().setPageComplete(false);
                }
                else
                {
                    wizard.getTablePage().setPageComplete(true);
                    wizard.getForeignTablePage().setPageComplete(true);
                }

                if (btnView.getSelection())
                    wizard.getViewPage().setPageComplete(false);
                else
                    wizard.getViewPage().setPageComplete(true);
            }
        });

        Label laName = new Label(containerLocation, SWT.NONE);
        GridData gdLaName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        laName.setLayoutData(gdLaName);
        laName.setText("Name:");

        txName = new Text(containerLocation, SWT.BORDER);
        txName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Label titleSeparator = new Label(containerMain, SWT.HORIZONTAL | SWT.SEPARATOR);
        titleSeparator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Group grpTriggerType = new Group(containerMain, SWT.NONE);
        grpTriggerType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        grpTriggerType.setText("Trigger type");
        grpTriggerType.setLayout(new GridLayout(3, false));

        // Table is the default kind; getNextPage also falls back to the table page when neither
        // view nor foreign table is selected.
        btnTable = new Button(grpTriggerType, SWT.RADIO);
        GridData gdBtnRadioButton = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        btnTable.setLayoutData(gdBtnRadioButton);
        btnTable.setText("Table");
        btnTable.setSelection(true);

        // All three radios share tableSelected. SWT sends a selection event to the button being
        // deselected as well as to the one being selected, so the handler reads current selections
        // rather than the event source.
        btnTable.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                tableSelected(e);
            }
        });

        btnForeignTable = new Button(grpTriggerType, SWT.RADIO);
        btnForeignTable.setText("Foreign Table");

        btnForeignTable.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                tableSelected(e);
            }
        });

        btnView = new Button(grpTriggerType, SWT.RADIO);
        btnView.setText("View");

        btnView.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                tableSelected(e);
            }
        });

        Group grpR = new Group(containerMain, SWT.NONE);
        grpR.setText("Trigger function");
        grpR.setLayout(new GridLayout(2, false));
        grpR.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

        Label lblFunction = new Label(grpR, SWT.NONE);
        GridData gdLblFunction = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
        lblFunction.setLayoutData(gdLblFunction);
        lblFunction.setText("Function:");

        // Sorted by ViewerComparator, so index 0 of the combo is the first name in label order,
        // which refreshFunctions selects by default.
        cbFunctionViewer = new ComboViewerWithFiltering(grpR, SWT.READ_ONLY);
        cbFunctionViewer.setComparator(new ViewerComparator());
        cbFunctionViewer.setContentProvider(ArrayContentProvider.getInstance());

        cbFunction = cbFunctionViewer.getCombo();
        cbFunction.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        // Runs before initDataBindings, so when functions are already loaded the model's function
        // is set directly, since the function binding does not exist yet.
        refreshFunctions();

        Group grpFireEvent = new Group(containerMain, SWT.NONE);
        grpFireEvent.setLayout(new GridLayout(1, false));
        grpFireEvent.setText("Constraint options");
        grpFireEvent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

        btnConstraint = new Button(grpFireEvent, SWT.CHECK);
        GridData gdBtnConstraint = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        btnConstraint.setLayoutData(gdBtnConstraint);
        btnConstraint.setText("Constraint trigger");

        btnConstraint.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                validateConstraint(btnConstraint.getSelection());
            }
        });

        btnDeferrable = new Button(grpFireEvent, SWT.CHECK);
        GridData gdBtnInsert = new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1);
        btnDeferrable.setLayoutData(gdBtnInsert);
        btnDeferrable.setText("Deferrable");
        btnDeferrable.setEnabled(false);

        // Deferred only applies when deferrable is checked, so its enablement follows the
        // deferrable selection; its own checked state is left as it is.
        btnDeferrable.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                btnDeferred.setEnabled(btnDeferrable.getSelection());
            }
        });

        btnDeferred = new Button(grpFireEvent, SWT.CHECK);
        btnDeferred.setText("Initially deferred");
        btnDeferred.setEnabled(false);

        txName.setFocus();
        // Bindings need every widget created above; WizardPageSupport is then attached to the
        // binding context so validation errors become the page message and control page
        // completeness.
        initDataBindings();

        WizardPageSupport.create(this, getBindingContext());

    }

    /**
     * Builds the owner context for name validation: the schema named by the trigger's scope and,
     * once a target object is chosen, that object looked up as a table, view or foreign table.
     * Without an object, the definition covers only the schema.
     */
    private ModelDefinition createOwnerModelDefinition()
    {
        WPgTrigger trigger = (WPgTrigger) getWizardStructure().getNewObject();
        ModelDefinitionBuilder builder = ModelDefinitionBuilder.ofSchema(trigger.getScopeName());

        if (trigger.getObject() != null) {
            builder.object(trigger.getObject(), ModelType.TABLE, ModelType.VIEW, ModelType.FOREIGN_TABLE);
        }
        return builder.build();
    }

    @SuppressWarnings("unused")
    private void tableSelected(SelectionEvent e) {
        PgNewTriggerWizard wizard = (PgNewTriggerWizard) getWizard();
        NewTriggerPage viewPage = wizard.getViewPage();
        AbstractPgNewTableTriggerPage tablePage = wizard.getTablePage();
        AbstractPgNewTableTriggerPage foreignTablePage = wizard.getForeignTablePage();

        if (btnTable.getSelection()) {
            validatePage(tablePage);
        } else if (btnForeignTable.getSelection()) {
            validatePage(foreignTablePage);
        } else {
            validatePage(viewPage);
        }

    }

    /**
     * Returns the page matching the selected trigger type.
     */
    @Override
    public IWizardPage getNextPage()
    {
        // View is checked first, then foreign table; any other state, including no selection,
        // leads to the table page.
        PgNewTriggerWizard wizard = (PgNewTriggerWizard) getWizard();
        if (btnView.getSelection()) {
            return wizard.getViewPage();
        } else if (btnForeignTable.getSelection()) {
            return wizard.getForeignTablePage();
        } else {
            return wizard.getTablePage();
        }
    }

    @Override
    protected Class<ISchema> getSchemaClass()
    {
        return ISchema.class;
    }

    @Override
    protected DataBindingContext initDataBindings()
    {
        // Parent bindings are created first; the bindings below are added to getBindingContext().
        DataBindingContext bindingContext = super.initDataBindings();
        // Target-to-model strategy for the Table radio: super.doSet is what writes the value into
        // tableTrigger, so it must stay and run before the refresh. Tables are reloaded only on
        // TRUE, because deselecting the radio also sends FALSE through here.
        UpdateValueStrategy refreshTablesValueStrategy = new UpdateValueStrategy()
        {
            @Override
            protected IStatus doSet(IObservableValue observableValue, Object value)
            {
                // do NOT remove this statement
                final IStatus setStatus = super.doSet(observableValue, value);

                AbstractPgNewTableTriggerPage newTableTriggerPage = ((PgNewTriggerWizard) getWizard()).getTablePage();

                if (Boolean.TRUE.equals(value)) {
                    newTableTriggerPage.refreshTables();
                }

                return setStatus;
            }
        };

        // Same pattern for the foreign table radio and the foreignTableTrigger property,
        // refreshing the foreign table page's list.
        UpdateValueStrategy refreshForeignTablesValueStrategy = new UpdateValueStrategy()
        {
            @Override
            protected IStatus doSet(IObservableValue observableValue, Object value)
            {
                // do NOT remove this statement
                final IStatus setStatus = super.doSet(observableValue, value);

                AbstractPgNewTableTriggerPage newForeignTableTriggerPage = ((PgNewTriggerWizard) getWizard()).getForeignTablePage();

                if (Boolean.TRUE.equals(value)) {
                    newForeignTableTriggerPage.refreshTables();
                }

                return setStatus;
            }
        };
        // Schema combo text is bound to owner with default strategies, so the owner set in
        // createControl is shown first and later selections write back to owner.
        IObservableValue<?> observeTextComboObserveWidget = WidgetProperties.text().observe(cbSchemaName);
        IObservableValue<?> ownerNameWizardStructuregetNewObjectObserveValue = PojoProperties.value("owner").observe(wizardStructure.getNewObject());
        getBindingContext().bindValue(observeTextComboObserveWidget, ownerNameWizardStructuregetNewObjectObserveValue, null, null);
        // Each radio is bound to its own boolean property; only the two table radios carry a
        // strategy that reloads their page's list.
        IObservableValue<?> observeSelectionBtTableObserveWidget = WidgetProperties.selection().observe(btnTable);
        IObservableValue<?> tableWizardStructureObserveValue = PojoProperties.value("tableTrigger").observe(wizardStructure.getNewObject());
        getBindingContext().bindValue(observeSelectionBtTableObserveWidget, tableWizardStructureObserveValue, refreshTablesValueStrategy, null);

        IObservableValue<?> observeSelectionBtnForeignTableObserveWidget = WidgetProperties.selection().observe(btnForeignTable);
        IObservableValue<?> foreignTableWizardStructureObserveValue = PojoProperties.value("foreignTableTrigger").observe(wizardStructure.getNewObject());
        getBindingContext().bindValue(observeSelectionBtnForeignTableObserveWidget, foreignTableWizardStructureObserveValue, refreshForeignTablesValueStrategy, null);

        IObservableValue<?> observeSelectionBtViewObserveWidget = WidgetProperties.selection().observe(btnView);
        IObservableValue<?> viewWizardStructureObserveValue = PojoProperties.value("viewTrigger").observe(wizardStructure.getNewObject());
        getBindingContext().bindValue(observeSelectionBtViewObserveWidget, viewWizardStructureObserveValue, null, null);
        IObservableValue<?> observeSelectionBtConstraintObserveWidget = WidgetProperties.selection().observe(btnConstraint);
        IObservableValue<?> constraintWizardStructureObserveValue = PojoProperties.value("constraintTrigger").observe(wizardStructure.getNewObject());
        getBindingContext().bindValue(observeSelectionBtConstraintObserveWidget, constraintWizardStructureObserveValue, null, null);

        // Side effects from this factory live as long as btnConstraint. The first lambda reads the
        // constraint selection observable, so the effect reruns when it changes; the second sets
        // the fire time only when it is true and leaves it unchanged when it is cleared.
        ISideEffectFactory fireFactory = WidgetSideEffects.createFactory(btnConstraint);

        // A constraint trigger always fires AFTER
        fireFactory.create(() -> {
            return (Boolean) observeSelectionBtConstraintObserveWidget.getValue();
        }, (isConstraint) -> {
            if (isConstraint) {
                ((WTrigger) wizardStructure.getNewObject()).setFire(WTrigger.Fire.AFTER);
            }
        });

        IObservableValue<?> observeSelectionBtDeferrableObserveWidget = WidgetProperties.selection().observe(btnDeferrable);
        IObservableValue<?> deferrableWizardStructureObserveValue = PojoProperties.value("deferrable").observe(wizardStructure.getNewObject());
        getBindingContext().bindValue(observeSelectionBtDeferrableObserveWidget, deferrableWizardStructureObserveValue, null, null);
        IObservableValue<?> observeSelectionBtDeferredObserveWidget = WidgetProperties.selection().observe(btnDeferred);
        IObservableValue<?> deferredWizardStructureObserveValue = PojoProperties.value("deferred").observe(wizardStructure.getNewObject());
        getBindingContext().bindValue(observeSelectionBtDeferredObserveWidget, deferredWizardStructureObserveValue, null, null);
        // Function combo text passes through functionStrategy, so empty text fails with the
        // validator's message and non-empty text is written to function.
        IObservableValue<?> tableObserveTextComboObserveWidget = WidgetProperties.text().observe(cbFunction);
        IObservableValue<?> tableNameWizardStructuregetNewObjectObserveValue = PojoProperties.value("function").observe(wizardStructure.getNewObject());
        getBindingContext().bindValue(tableObserveTextComboObserveWidget, tableNameWizardStructuregetNewObjectObserveValue, functionStrategy, null);
        return bindingContext;
    }

    /**
     * Acts only on RESOLVED events of the function collection. Names are computed on the notifying
     * thread, and the combo input is set through asyncExec on the UI thread, wrapped with the
     * combo control. It sets the items only: no entry is selected and the model's function is not
     * written here.
     */
    ICollectionListener functionCollectionListener = event -> {
        final IDboCollection<? extends PgTriggerFunction> triggerFunctions = ((PgNewTriggerWizardStructure) wizardStructure).getDatabaseModelTriggerFunctions();
        if (event.type == ICollectionListener.CollectionEventType.RESOLVED)
        {
            List<String> names = getFunctionNames(triggerFunctions);

            E4Services.getUISynchronize().asyncExec(new CheckedWidgetRunnable(cbFunctionViewer.getControl(), (w) -> {
                cbFunctionViewer.setInput(names.toArray());
            }));
        }
    };

    /**
     * Fills the function combo for the current schema; a null collection leaves the combo as it
     * is.
     */
    private void refreshFunctions()
    {

    	List<String> functionNames = new ArrayList<>();
    	final IDboCollection<? extends PgTriggerFunction> databaseModelTriggerFunctions = ((PgNewTriggerWizardStructure) wizardStructure).getDatabaseModelTriggerFunctions();

        if (databaseModelTriggerFunctions == null) {
            return;
        }

        // Not loaded yet: the listener fills the combo once loading is resolved
        if (!databaseModelTriggerFunctions.isLoaded()) {
            // The listener is registered before the load starts, so it is in place when loading
            // completes and fills the combo.
            databaseModelTriggerFunctions.addListener(functionCollectionListener);

    			try
    	        {
    	            // run(true, false, ...) forks the load off the UI thread and offers no cancel;
    	            // failures and interruptions are only logged at debug level.
    	            getRunnableContext().run(true, false, (progressMonitor) -> {
    	                progressMonitor.beginTask("Loading...", 1);
    	                databaseModelTriggerFunctions.load(LoadType.LOAD);
    	                progressMonitor.done();
    	            });
    	        }
    	        catch (InvocationTargetException | InterruptedException e)
    	        {
    	            Logger.getLogger(getClass()).debug(e);
    	        }

            return;
        }

        // When the collection is already loaded, names are read at once and the first entry in the
        // viewer's sorted order becomes the chosen function. For example, names zeta_fn and
        // audit_fn are shown as audit_fn, zeta_fn, so audit_fn is selected and written to the
        // trigger.
        functionNames.addAll(getFunctionNames(databaseModelTriggerFunctions));

        cbFunctionViewer.setInput(functionNames.toArray(new String[0]));

        // With no functions, nothing is selected and the model's function is not changed.
        if (cbFunction.getItemCount() != 0)
        {
            // The name is also written to the model directly, because at page creation the
            // function binding does not exist yet.
            cbFunction.select(0);
            ((WTrigger) wizardStructure.getNewObject()).setFunction(cbFunction.getText());
        }
    
    }

    /**
     * Maps each loaded function model to its simple name through DboNameFactory, in the
     * collection's order; sorting happens later in the viewer.
     */
    private List<String> getFunctionNames(IDboCollection<? extends PgTriggerFunction> databaseModelTriggerFunctions) {
    	return databaseModelTriggerFunctions
                .getModels()
                .stream()
                .map(function -> DboNameFactory.createSimple(function))
                .collect(Collectors.toList());

	}

    /**
     * Applies the constraint checkbox: a constraint trigger is limited to the table kind, and the
     * deferrable options are enabled only while it is checked.
     */
    private void validateConstraint(boolean isConstraint)
    {
        PgNewTriggerWizard wizard = (PgNewTriggerWizard) getWizard();
        btnDeferrable.setEnabled(btnConstraint.getSelection());
        // Deferred needs deferrable both checked and enabled. Unchecking constraint while
        // deferrable stays checked disables deferrable, and the isEnabled test then disables
        // deferred too.
        btnDeferred.setEnabled(btnDeferrable.getSelection() && btnDeferrable.isEnabled());
        btnView.setEnabled(!isConstraint);
        btnTable.setEnabled(!isConstraint);
        btnForeignTable.setEnabled(!isConstraint);

        // The table page gets the flag when Table is selected; otherwise, view included, the
        // foreign table page does.
        if (btnTable.getSelection()) {
            wizard.getTablePage().validateConstraint(isConstraint);
        } else {
            wizard.getForeignTablePage().validateConstraint(isConstraint);
        }
        // Forcing Table with setSelection sends no SWT selection event, so neither tableSelected
        // nor the radio bindings react; updateModels inside validatePage is what pushes the new
        // radio states into the trigger.
        if (isConstraint)
        {
            btnView.setSelection(false);
            btnForeignTable.setSelection(false);
            btnTable.setSelection(true);
            if (btnTable.getSelection()) {
                validatePage(wizard.getTablePage());
            } else {
                validatePage(wizard.getForeignTablePage());
            }
        }
    }

    /**
     * Order matters: widget values are pushed to the model first so the page's updateModel sees
     * them. Its result becomes that page's completeness, this page's own model is updated next,
     * and finally the container refreshes Next and Finish.
     */
    private void validatePage(final NewTriggerPage page)
    {
        getBindingContext().updateModels();
        page.setPageComplete(page.updateModel());
        updateModel();
        getWizard().getContainer().updateButtons();
    }
}
