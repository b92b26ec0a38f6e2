/*
 * createControl installs a new WMySqlTrigger in the wizard structure, builds the database combo,
 * name field, table combo, timing and event radio groups and body editor, fills the table list,
 * and only then binds every widget to the trigger. Choosing a database clears the trigger's table
 * and refills the list from that database. The name validator and the table binding report their
 * results on the page through WizardPageSupport.
 */
package com.raldaro.toad.mysql.ui.wizards.schemabrowser.trigger;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IQueryable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.mysql.model.IMySqlDatabase;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.objectexplorer.wizards.trigger.pages.NewTriggerMainPage;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.validators.ValidatorFieldEmpty;
import com.raldaro.toad.ui.wizards.model.trigger.NewTriggerWizardStructure;
import com.raldaro.toad.ui.wizards.model.trigger.WTrigger;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.logging.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.SelectObservableValue;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The one page of the MySQL trigger wizard: database, name, table, timing, event and body.
 */
public class MySqlNewTriggerMainPage extends NewTriggerMainPage {

    /**
     * Shows simple table names; its combo text is the trigger's object property.
     */
    private ComboViewer tableComboViewer;
    private Button btnBefore;
    private Button btnAfter;
    private Button btnInsert;
    private Button btnUpdate;
    private Button btnDelete;
    private Text txBody;
    /**
     * Used when the table combo text is written to the trigger, so an empty table keeps the page
     * in error with this message.
     */
    private final UpdateValueStrategy tableStrategy = new UpdateValueStrategy()
            .setAfterConvertValidator(new ValidatorFieldEmpty("Table must be selected."));

    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);
        // This must come before every getTrigger call, since getTrigger casts whatever new object
        // the structure holds to WMySqlTrigger.
        wizardStructure.setNewObject(new WMySqlTrigger());
        wizardStructure.loadDefaults();
        // The table list is read from the database named by the owner, which follows the database.
        getTrigger().setOwner(getTrigger().getScopeName());

        IConnector connector = wizardStructure.getConnector();
        // The supplier reads getScopeName each time it runs, so after the database changes, names
        // are checked against the newly chosen database.
        nameStrategy.setAfterConvertValidator(new WizardValidatorPreloadingWrapper(
                DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory().getNameValidator(ModelType.TRIGGER),
                () -> ModelDefinitionFactory.create(connector.getContainer(getTrigger().getScopeName())), connector, getContainer()));

        Composite containerMain = new Composite(parent, SWT.NONE);
        containerMain.setLayout(new GridLayout(2, false));
        setControl(containerMain);

        new Label(containerMain, SWT.NONE).setText(String.format("%s:", UIRegistry.getPlatformUI(connector.getPlatform()).getContainerLabel()));
        cbVieSchemaName = new ComboViewerWithFiltering(containerMain, SWT.READ_ONLY);
        cbVieSchemaName.setComparator(new ViewerComparator());
        cbSchemaName = cbVieSchemaName.getCombo();
        cbSchemaName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Clearing the object first matters: refreshTables puts the trigger's table back into the
        // combo when one is set, which would leave a table of the previous database selected.
        cbSchemaName.addListener(SWT.Selection, e -> {
            getTrigger().setObject(null);
            refreshTables();
        });

        new Label(containerMain, SWT.NONE).setText("Name:");
        txName = new Text(containerMain, SWT.BORDER);
        txName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        new Label(containerMain, SWT.NONE).setText("Table:");
        tableComboViewer = new ComboViewerWithFiltering(containerMain, SWT.READ_ONLY);
        tableComboViewer.setComparator(new ViewerComparator());
        tableComboViewer.setContentProvider(ArrayContentProvider.getInstance());
        tableComboViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        Group grpTime = createGroup(containerMain, "Fire");
        btnBefore = createRadio(grpTime, "Before");
        btnAfter = createRadio(grpTime, "After");

        Group grpEvent = createGroup(containerMain, "Event");
        btnInsert = createRadio(grpEvent, "Insert");
        btnUpdate = createRadio(grpEvent, "Update");
        btnDelete = createRadio(grpEvent, "Delete");

        Label laBody = new Label(containerMain, SWT.NONE);
        laBody.setText("Body:");
        laBody.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        txBody = new Text(containerMain, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
        GridData gdBody = new GridData(SWT.FILL, SWT.FILL, true, true);
        gdBody.heightHint = 120;
        txBody.setLayoutData(gdBody);

        // Fills the table combo before any binding exists; initDataBindings reads every widget
        // field assigned above, so it must run after all of them.
        refreshTables();
        initDataBindings();
        // Shows the binding context's validation status, such as the empty-table message, as the
        // page's message and completion state.
        WizardPageSupport.create(this, getBindingContext());
        txName.setFocus();
    }

    private static Group createGroup(Composite parent, String text) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(text);
        group.setLayout(new GridLayout(3, false));
        // Spans both columns of the main grid and lays its buttons out in three columns.
        group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        return group;
    }

    private static Button createRadio(Group group, String text) {
        // The group is the button's parent, so radio exclusivity holds per group: a Fire choice
        // and an Event choice never clear each other.
        Button button = new Button(group, SWT.RADIO);
        button.setText(text);
        return button;
    }

    private WMySqlTrigger getTrigger() {
        return (WMySqlTrigger) wizardStructure.getNewObject();
    }

    /**
     * Lists the tables of the chosen database, loading them first when they are not loaded yet.
     */
    private void refreshTables() {
        IDboCollection<? extends IQueryable> tables = ((NewTriggerWizardStructure) wizardStructure).getDatabaseModelQueryables(ModelType.TABLE);
        // A collection that is not yet loaded is loaded in the wizard's runnable context, forked
        // (true) and not cancellable (false), behind a one-step progress monitor.
        if (!tables.isLoaded()) {
            try {
                getRunnableContext().run(true, false, monitor -> {
                    monitor.beginTask("Loading...", 1);
                    tables.load(LoadType.LOAD);
                    monitor.done();
                });
            } catch (InvocationTargetException | InterruptedException e) {
                // A failed or interrupted load is logged at debug level only, and the combo is
                // then filled from whatever models the collection holds.
                Logger.getLogger(getClass()).debug(e);
            }
        }
        // The input is a list of names from DboNameFactory.createSimple, so the combo text bound
        // to object is the plain table name.
        tableComboViewer.setInput(tables.getModels().stream().map(DboNameFactory::createSimple).collect(Collectors.toList()));
        // setInput reset the combo, so a chosen table is written back as its text; with none
        // chosen the combo stays empty.
        if (getTrigger().getObject() != null) {
            tableComboViewer.getCombo().setText(getTrigger().getObject());
        }
    }

    @Override
    protected Class<? extends IDboContainer> getSchemaClass() {
        return IMySqlDatabase.class;
    }

    @Override
    protected DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = super.initDataBindings();
        // Owner follows the database combo text; PojoProperties observes no model changes, so only
        // edits in the widget move the value.
        bindingContext.bindValue(WidgetProperties.text().observe(cbSchemaName), PojoProperties.value("owner").observe(getTrigger()));
        // tableStrategy validates the combo-to-model direction; null keeps the default strategy
        // from model to combo.
        bindingContext.bindValue(WidgetProperties.text().observe(tableComboViewer.getCombo()), PojoProperties.value("object").observe(getTrigger()),
                tableStrategy, null);

        // Folds the two timing radios into one Fire value: a selected radio sets fire to its
        // option, and a fire value from the model selects its radio.
        SelectObservableValue fire = new SelectObservableValue(WTrigger.Fire.class);
        fire.addOption(WTrigger.Fire.BEFORE, WidgetProperties.selection().observe(btnBefore));
        fire.addOption(WTrigger.Fire.AFTER, WidgetProperties.selection().observe(btnAfter));
        bindingContext.bindValue(fire, BeanProperties.value("fire").observe(getTrigger()));

        // Radios in one group: choosing one clears the others, so exactly one event stays true.
        bindingContext.bindValue(WidgetProperties.selection().observe(btnInsert), BeanProperties.value("insert").observe(getTrigger()));
        bindingContext.bindValue(WidgetProperties.selection().observe(btnUpdate), BeanProperties.value("update").observe(getTrigger()));
        bindingContext.bindValue(WidgetProperties.selection().observe(btnDelete), BeanProperties.value("delete").observe(getTrigger()));
        // SWT.Modify copies the body on every edit rather than on focus loss, so the trigger
        // always holds the typed text.
        bindingContext.bindValue(WidgetProperties.text(SWT.Modify).observe(txBody), BeanProperties.value("body").observe(getTrigger()));
        return bindingContext;
    }
}
