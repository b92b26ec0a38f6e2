/*
 * Builds the PostgreSQL new-table wizard page, with a schema combo, a table name, table type radio
 * buttons and a comment. createControl creates a WPgTable, registers it with the wizard structure,
 * and binds the widgets to the table's name, comment and scopeName properties. Table names are
 * checked by a decorator around the platform's table name validator. Each type radio runs its own
 * foreign key validator before the type is written to the table. Picking a temporary type for the
 * first time fetches the temporary schema name and passes it to the name validator. Changes finish
 * with an asynchronous model update and a notifyPages call to the wizard.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbPlatform;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.ModelDefinitionFactory;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.postgre.core.PgTemporarySchemaService;
import com.raldaro.toad.postgre.ui.wizards.model.WPgTable;
import com.raldaro.toad.ui.IPlatformUI;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.util.viewer.ComboViewerWithFiltering;
import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.NewDbObjectWizardPage;
import com.raldaro.toad.ui.wizards.model.databinding.UpdateValueStrategyNotification;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorTemporaryTableFkConstraints;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.ValidationStatusProvider;
import org.eclipse.core.databinding.beans.PojoObservables;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ObservableMapLabelProvider;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.wizard.IWizard;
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

public final class PgNewSchemaBrowserTablePropertiesPage extends NewDbObjectWizardPage {
    /**
     * Kept after initDataBindings so that createControl can register each binding with the other
     * field's update strategy.
     */
    private Binding nameBinding;
    private Binding schemaNameBinding;
    private Text txTableName;
    private Text txComment;
    /**
     * The viewer supplies sorting, content and labels, and cbSchemaName is its underlying combo.
     * The combo is enabled only while the Standard type is selected.
     */
    private ComboViewer cbVieSchemaName;
    private Combo cbSchemaName;
    private Group grTableType;
    private Button btTableTypeStandard;
    private Button btTableTypeTemporarySession;
    private Button btTableTypeTemporaryTransaction;

    /**
     * Loads the temporary schema name when a temporary table type is selected for the first time and passes it to
     * the table name validator.
     */
    private class TemporarySchemaLoadingController extends SelectionAdapter implements ITemporarySchemaNameListener {
        /**
         * Reads the two temporary-type button fields, so it can only be constructed after
         * createControl has created them; otherwise these calls would throw a
         * NullPointerException.
         */
        public TemporarySchemaLoadingController() {
            btTableTypeTemporarySession.addSelectionListener(this);
            btTableTypeTemporaryTransaction.addSelectionListener(this);
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            // The temporary schema name only has to be loaded once, so this listener removes itself after its
            // first call.
            btTableTypeTemporarySession.removeSelectionListener(this);
            btTableTypeTemporaryTransaction.removeSelectionListener(this);

            // if the schema name is already known, we can just use it
            if (! PgTemporarySchemaService.getInstance().isTmpSchemaKnown(getWizard().getConnector())) {
                // The name is not cached for this connector, so a runnable is posted to the UI
                // thread to load it. This controller is registered with the runnable as a
                // temporary schema name listener.
                LoadTemporaryTablesInformationRunnable runnable
                        = new LoadTemporaryTablesInformationRunnable(PgNewSchemaBrowserTablePropertiesPage.this);
                runnable.addTemporarySchemaNameListener(this);

                E4Services.getUISynchronize().asyncExec(runnable);
            } else {
                temporarySchemaNameChanged(PgTemporarySchemaService.getInstance()
                        .getTmpSchemaName(getWizard().getConnector()));
            }
        }

        @Override
        public void temporarySchemaNameChanged(String temporarySchemaName) {
            // The decorator now knows the temporary schema name. Validation is rerun
            // asynchronously so the table name error state reflects it.
            nameValidator.setTemporarySchemaName(temporarySchemaName);
            UISynchronize uiSynchronize = E4Services.getUISynchronize();
            uiSynchronize.asyncExec(() -> updateWizard()); // The pages has to be validated
        }
    }

    /**
     * Validators checking that a non-standard (temporary) table does not break foreign key constraints, one for
     * every table type.
     */
    private final ValidatorTemporaryTableFkConstraints validatorFkConstraintsStandard
            = new ValidatorTemporaryTableFkConstraints();
    private final ValidatorTemporaryTableFkConstraints validatorFkConstraintsTemporarySession
            = new ValidatorTemporaryTableFkConstraints();
    private final ValidatorTemporaryTableFkConstraints validatorFkConstraintsTemporaryTransaction
            = new ValidatorTemporaryTableFkConstraints();
    /**
     * Strategy for the table name binding; createControl installs the preloading name validator as
     * its after-convert validator.
     */
    private final UpdateValueStrategyNotification tableNameStrategy
            = new UpdateValueStrategyNotification();
    private final UpdateValueStrategyNotification schemaNameStrategy
            = new UpdateValueStrategyNotification();
    private WPgTable newTable;
    private IDboCollection<? extends IDboContainer> databaseSchemas;

    /**
     * Created in createControl around the platform's table name validator.
     * TemporarySchemaLoadingController later sets the temporary schema name on it.
     */
    private TableNameValidatorTemporaryDecorator nameValidator;

    public PgNewSchemaBrowserTablePropertiesPage() {
        super("New Table");

        // The page starts incomplete; once WizardPageSupport is attached, completeness follows the
        // binding validation status.
        setPageComplete(false);
        setTitle("Table");
        setDescription("Create a new PostgreSQL database table.");
    }

    @Override
    public void createControl(Composite parent) {
        // Assumes the wizard is a NewDbObjectWizard whose structure is a
        // NewSchemaBrowserDbObjectWizardStructure; any other structure makes this cast throw.
        wizardStructure = (NewSchemaBrowserDbObjectWizardStructure) ((NewDbObjectWizard) getWizard()).getWizardStructure();

        newTable = new WPgTable();
        // The table is registered with the structure before loadDefaults runs and before any
        // binding observes it.
        wizardStructure.<WPgTable>setNewObject(newTable);
        wizardStructure.loadDefaults();
        IConnector connector = wizardStructure.getConnector();

        nameValidator = new TableNameValidatorTemporaryDecorator(newTable,
                DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory().getNameValidator(ModelType.TABLE));
        // The supplier reads newTable's scope name each time it is called, so the model definition
        // is built for whichever schema is selected at that moment, not the one at page creation.
        WizardValidatorPreloadingWrapper validatorTableName = new WizardValidatorPreloadingWrapper(nameValidator,
                () -> ModelDefinitionFactory.create(connector.getContainer(newTable.getScopeName())), connector, getContainer());
        tableNameStrategy.setAfterConvertValidator(validatorTableName);

        // Schema collection whose "models" list becomes the schema combo's input in
        // initDataBindings.
        databaseSchemas = wizardStructure.getDatabaseModelSchemas();

        Composite containerMain = new Composite(parent, SWT.NONE);
        setControl(containerMain);
        containerMain.setLayout(new GridLayout(1, false));

        Composite containerLocation = new Composite(containerMain, SWT.NONE);
        containerLocation.setLayout(new GridLayout(2, false));
        containerLocation.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Label laSchemaName = new Label(containerLocation, SWT.NONE);
        GridData gd_laSchemaName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        laSchemaName.setLayoutData(gd_laSchemaName);

        IDbPlatform platform = connector.getPlatform();
        IPlatformUI platformUI = UIRegistry.getPlatformUI(platform);

        laSchemaName.setText(String.format("%s:", platformUI.getContainerLabel()));

        cbVieSchemaName = new ComboViewerWithFiltering(containerLocation, SWT.READ_ONLY);
        cbVieSchemaName.setComparator(new ViewerComparator());
        cbSchemaName = cbVieSchemaName.getCombo();
        cbSchemaName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        Label laTableName = new Label(containerLocation, SWT.NONE);
        GridData gd_laTableName = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
        laTableName.setLayoutData(gd_laTableName);
        laTableName.setText("Table name:");

        txTableName = new Text(containerLocation, SWT.BORDER);
        // The text stores its label's text ("Table name:") as widget data.
        txTableName.setData(laTableName.getText());
        txTableName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        grTableType = new Group(containerMain, SWT.NONE);
        grTableType.setText("Table Type");
        grTableType.setLayout(new GridLayout(2, false));
        grTableType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        btTableTypeStandard = new Button(grTableType, SWT.RADIO);
        btTableTypeStandard.setText("Standard");
        // Each radio button stores its table type as widget data and receives its own validator
        // through bindTableTypeRadio.
        btTableTypeStandard.setData(WPgTable.TableType.STANDARD);
        bindTableTypeRadio(btTableTypeStandard, WPgTable.TableType.STANDARD, validatorFkConstraintsStandard);

        btTableTypeTemporarySession = new Button(grTableType, SWT.RADIO);
        btTableTypeTemporarySession.setText("Global temporary (session)");
        btTableTypeTemporarySession.setData(WPgTable.TableType.GLOBAL_TEMPORARY_SESSION);
        bindTableTypeRadio(btTableTypeTemporarySession, WPgTable.TableType.GLOBAL_TEMPORARY_SESSION,
                validatorFkConstraintsTemporarySession);

        btTableTypeTemporaryTransaction = new Button(grTableType, SWT.RADIO);
        btTableTypeTemporaryTransaction.setText("Global temporary (transaction)");
        btTableTypeTemporaryTransaction.setData(WPgTable.TableType.GLOBAL_TEMPORARY_TRANSACTION);
        bindTableTypeRadio(btTableTypeTemporaryTransaction, WPgTable.TableType.GLOBAL_TEMPORARY_TRANSACTION,
                validatorFkConstraintsTemporaryTransaction);

        Composite containerComment = new Composite(containerMain, SWT.NONE);
        containerComment.setLayout(new GridLayout(2, false));
        GridData gd_containerComment = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        // Gives the comment area a preferred height of 82 pixels, while it still grabs extra
        // space.
        gd_containerComment.heightHint = 82;
        containerComment.setLayoutData(gd_containerComment);

        Label laComment = new Label(containerComment, SWT.NONE);
        GridData gd_laComment = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
        laComment.setLayoutData(gd_laComment);
        laComment.setText("Comment:");

        txComment = new Text(containerComment, SWT.BORDER | SWT.WRAP | SWT.MULTI |
                SWT.V_SCROLL);
        txComment.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        // Must run after all widgets and newTable exist, because it observes them and assigns
        // nameBinding and schemaNameBinding, which the next two lines use.
        initDataBindings();

        // Cross-links the two strategies: each lists the other field's binding as associated,
        // because the table name is validated against the schema chosen through scopeName.
        schemaNameStrategy.getAssociatedBindings().add(nameBinding);
        tableNameStrategy.getAssociatedBindings().add(schemaNameBinding);

        // Set data preferences.
        btTableTypeStandard.setSelection(true);
        txTableName.setFocus();

        // Shows the binding context's validation messages on this page and drives its completeness
        // from them.
        WizardPageSupport.create(this, getBindingContext());

        // Created last because its constructor reads the temporary buttons. The buttons' listener
        // lists are the only holders of the instance, and it removes itself after the first
        // selection.
        new TemporarySchemaLoadingController();
    }

    /**
     * Adds a selection listener to the button with a table type that does following:
     * <ul>
     *     <li>Validates if the selected table type does not violate constraints of the table.</li>
     *     <li>If validation is OK, the table type of the new table is updated and the wizard models are
     *     refreshed.</li>
     * </ul>
     *
     * @param button Radio button of the table type.
     * @param tableType Type of the table associated with the given button.
     * @param validator Validator of the table associated with the given button.
     */
    private void bindTableTypeRadio(final Button button, final WPgTable.TableType tableType,
                                    final ValidatorTemporaryTableFkConstraints validator) {
        button.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // SWT also sends a selection event to the radio button that becomes unselected.
                // Returning here means only the newly selected type is validated and applied.
                if (!button.getSelection()) {
                    return;
                }
                // The type is validated before the model changes, so a rejected type never reaches
                // newTable.
                IStatus status = validator.validate(tableType);

                // Clears earlier error, warning and info messages so that only the outcome of this
                // selection is shown.
                emptyWizardMessages();

                setButtonEnabledStates();

                if (status.getSeverity() == IStatus.OK) {
                    PgNewSchemaBrowserTablePropertiesPage.this.newTable.setTableType(tableType);

                    // Pushes all widget values of the wizard's binding context into the models.
                    // The loop then shows the first non-OK status among this page's validation
                    // status providers.
                    getWizard().getBindingContext().updateModels();

                    // If some binding fails, we need to set the error message.
                    for (Object provider : getBindingContext().getValidationStatusProviders()) {
                        // Reuses status, so the validator result is replaced by the binding status
                        // being checked.
                        status = ((ValidationStatusProvider) provider).getValidationStatus().getValue();

                        if (status.getSeverity() != IStatus.OK) {
                            updateStatus(status);
                            break;
                        }
                    }
                } else {
                    // The type was rejected: newTable keeps its previous type and the validator's
                    // message is shown.
                    updateStatus(status);
                }

                // Validation is rerun on a later UI event loop turn for both outcomes, so the page
                // state is refreshed after this handler returns.
                UISynchronize uiSynchronize = E4Services.getUISynchronize();
                uiSynchronize.asyncExec(() -> updateWizard()); // The pages has to be validated
            }

            private void setButtonEnabledStates() {
                cbSchemaName.setEnabled(btTableTypeStandard.getSelection());
            }

            private void emptyWizardMessages() {
                setErrorMessage(null);
                // Passing null clears the warning and information messages.
                setMessage(null, IMessageProvider.WARNING);
                setMessage(null, IMessageProvider.INFORMATION);
            }

            private void updateStatus(IStatus status) {
                // Maps an IStatus severity to the page's message slots: ERROR goes to the error
                // message, WARNING and INFO to typed messages. OK and CANCEL show nothing.
                switch (status.getSeverity()) {
                    case IStatus.WARNING:
                        setMessage(status.getMessage(), IMessageProvider.WARNING);
                        break;
                    case IStatus.INFO:
                        setMessage(status.getMessage(), IMessageProvider.INFORMATION);
                        break;
                    case IStatus.ERROR:
                        setErrorMessage(status.getMessage());
                        break;
                    default:
                        // other severities show no message
                        break;
                }
            }
        });
    }

    /**
     * Copies this page's widget values into the models, then hands this page to the wizard's
     * notifyPages.
     */
    private void updateWizard() {
        getBindingContext().updateModels();

        NewDbObjectWizard wizard = (NewDbObjectWizard) getWizard();
        wizard.notifyPages(this);
    }

    /**
     * Returns the schema collection set in createControl; it is null before that method runs.
     */
    public final IDboCollection<? extends IDboContainer> getDatabaseSchemas() {
        return databaseSchemas;
    }

    /**
     * Returns the table object created in createControl; it is null before that method runs.
     */
    public final WPgTable getNewTable() {
        return newTable;
    }

    private DataBindingContext initDataBindings() {
        DataBindingContext bindingContext = getBindingContext();

        // SWT.Modify updates the model on every keystroke, so tableNameStrategy's validator runs
        // for each edit.
        IObservableValue tableNameTextObservable = WidgetProperties.text(SWT.Modify).observe(txTableName);
        IObservableValue tableNameValueObservable = PojoProperties.value("name").observe(newTable);
        nameBinding = getBindingContext().bindValue(tableNameTextObservable, tableNameValueObservable,
                tableNameStrategy, null);

        IObservableValue commentTextObservable = WidgetProperties.text(SWT.Modify).observe(txComment);
        IObservableValue commentValueObservable = PojoProperties.value("comment").observe(newTable);
        // The comment is bound with default strategies, so it gets no validation.
        getBindingContext().bindValue(commentTextObservable, commentValueObservable, null, null);

        ObservableListContentProvider listContentProvider = new ObservableListContentProvider();
        // Labels come from each schema model's "name" property. The map tracks the content
        // provider's known elements, so labels refresh when a name changes.
        IObservableMap observeMap = PojoObservables.observeMap(listContentProvider.getKnownElements(),
                        IModel.class, "name");
        cbVieSchemaName.setLabelProvider(new ObservableMapLabelProvider(observeMap));
        cbVieSchemaName.setContentProvider(listContentProvider);
        // The combo lists the schema collection's "models", sorted by label through the
        // ViewerComparator set in createControl.
        IObservableList modelsObservable = PojoProperties.list("models").observe(databaseSchemas);
        cbVieSchemaName.setInput(modelsObservable);
        // The combo text is bound to the table's scopeName, so the selected schema's label becomes
        // the table's schema.
        IObservableValue schemaNameTextObservable = WidgetProperties.text().observe(cbSchemaName);
        IObservableValue scopeNameValueObservable = PojoProperties.value("scopeName").observe(newTable);
        schemaNameBinding = getBindingContext().bindValue(schemaNameTextObservable, scopeNameValueObservable,
                schemaNameStrategy, null);

        // Returns the page's own binding context, the same object that getBindingContext returns.
        return bindingContext;
    }

    @Override
    public void setWizard(final IWizard newWizard) {
        // The super call comes first so that the page's wizard is set before it is cast. The cast
        // assumes a NewDbObjectWizard, which the three foreign key validators need.
        super.setWizard(newWizard);
        final NewDbObjectWizard newDbObjectWizard = (NewDbObjectWizard) newWizard;

        validatorFkConstraintsStandard.setWizard(newDbObjectWizard);
        validatorFkConstraintsTemporarySession.setWizard(newDbObjectWizard);
        validatorFkConstraintsTemporaryTransaction.setWizard(newDbObjectWizard);
    }
}
