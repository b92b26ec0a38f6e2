/*
 * Builds the main page of a wizard that creates a MySQL user: host, name, password with
 * confirmation, SSL and X509 requirements, cipher, issuer and subject, plus password expiration
 * when the user object supports it. createControl creates and registers the WMySqlUser model,
 * builds the widgets, then initDataBindings binds them to bean properties through the page's
 * binding context, and WizardPageSupport shows that context's validation status on the page.
 * Cross-field checks rely on modify listeners that re-push one binding when another field changes:
 * the name is validated together with the host, and the password against the confirm field. The
 * expiration widgets are created only when the user object supports expire options, and the same
 * check guards their bindings, so the two must stay in step.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.mysql.core.MySqlConnector;
import com.raldaro.toad.mysql.model.options.UserPasswordExpireOptions;
import com.raldaro.toad.mysql.ui.wizards.model.WMySqlUser;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorObjectFieldValue;
import com.raldaro.toad.ui.wizards.model.validators.WizardValidatorPreloadingWrapper;
import com.raldaro.toad.util.BeanObject;
import com.raldaro.toad.util.string.Str;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.PojoProperties;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.databinding.swt.WidgetProperties;
import org.eclipse.jface.databinding.wizard.WizardPageSupport;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

public class MySqlNewUserMainPage extends MySqlNewUserWizardPage {

    private Text txtServer;
    private Text txtName;
    private Text txtPassword;
    /**
     * Holds the text that PasswordValidator compares against; it is never bound to the model, so
     * it exists only in the widget.
     */
    private Text txtConfrimPassword;
    private Text txtCipher;
    private Text txtIssuer;
    private Text txtSubject;
    
    /**
     * Spinner for the expiry in days; like the other expiration widgets it stays null when the
     * user object does not support expire options.
     */
    private Spinner txtPasswordExpireInterval;
    private Button btnExpireNever;
    private Button btnExpireDefault;
    private Button btnExpireInterval;
    private Button btnSetExpirationOptions;

    private Button btnRequireSsl;
    private Button btnX509;

    /**
     * Target-to-model strategy for the password; its validator is attached in the constructor
     * because validatorNewRolePassword is declared later and cannot be referenced from this
     * initializer.
     */
    private final UpdateValueStrategy passwordStrategy = new UpdateValueStrategy();

    private Binding serverBinding;

    private Binding passwordBinding;

    /**
     * Kept so the expiration check box listener can re-derive the spinner's enabled state after
     * the check box is turned back on.
     */
    private Binding txtIntervalEnabledBinding;

    protected MySqlNewUserMainPage() {
        // The page starts incomplete; once WizardPageSupport is attached, completeness follows the
        // binding status.
        setPageComplete(false);
        // Field initializers run before this body, so validatorNewRolePassword is already built
        // here.
        passwordStrategy.setAfterConvertValidator(validatorNewRolePassword);
    }

    /**
     * Checks the typed password against the current confirm text, so the result depends on both
     * fields; returns an error status on mismatch and null otherwise, e.g. "abc" against "abd"
     * fails while an empty password matches an empty confirm field.
     */
    private final class PasswordValidator extends ValidatorObjectFieldValue<String> {
        @Override
        protected IStatus getValidatorStatus(final String value) {
            if (!txtConfrimPassword.getText().equals(value)) {
                return ValidationStatus.error("Password does not match.");
            }
            return null;
        }
    }
    
    
    private final ValidatorObjectFieldValue<String> validatorNewRolePassword = new PasswordValidator();
    /**
     * Re-pushed by the host field's listener so a host change re-validates the name.
     */
    private Binding nameBinding;

    /**
     * The name is validated as "name@host" with the host in lower case. A blank host becomes "%",
     * so a name "bob" with no host is checked as "bob@%". An empty name is validated as it is.
     */
    private final UpdateValueStrategy nameStrategy = new UpdateValueStrategy() {
        @Override
        public IStatus validateAfterConvert(Object value) {
            String server = txtServer.getText();
            if (Str.isBlank(server)) {
                server = "%";
            }
            // Only the returned status uses the composed "name@host" string; the value that
            // reaches the model is still the bare name. The validator reached through super is the
            // name validator wrapper set in createControl.
            return super.validateAfterConvert(Str.isEmpty((String) value) ? value : value + "@" + server.toLowerCase());
        }
    };

    /**
     * Plain strategy without a validator; serverBinding is re-pushed whenever the name changes.
     */
    private final UpdateValueStrategy serverStrategy = new UpdateValueStrategy();

    /**
     * Subclasses may supply another model object, but createControl casts the result to
     * WMySqlUser, so it must be one.
     */
    protected WDbCommentedObject createWizardObject(MySqlConnector connector) {
        return new WMySqlUser(connector);
    }

    @Override
    public void createControl(Composite parent) {
        super.createControl(parent);
        // The model must exist and be registered before loadDefaults and before any widget is
        // bound to it.
        final WMySqlUser user = (WMySqlUser) createWizardObject((MySqlConnector) wizardStructure.getConnector());
        wizardStructure.setNewObject(user);

        wizardStructure.loadDefaults();

        final IConnector connector = wizardStructure.getConnector();

        // The USER name validator from the connector's UI factory, wrapped for use inside this
        // wizard's container; as nameStrategy's after-convert validator it receives the
        // "name@host" form.
        final WizardValidatorPreloadingWrapper validatorUSerName = new WizardValidatorPreloadingWrapper(DatabaseSystemUIFactories.getFactory(connector).getValidatorFactory()
                .getNameValidator(ModelType.USER), () -> null, connector, getContainer());
        nameStrategy.setAfterConvertValidator(validatorUSerName);

        final Composite composite = new Composite(parent, SWT.NONE);
        setControl(composite);
        // Two columns: a label then its field on each row; separators span both columns.
        composite.setLayout(new GridLayout(2, false));

        LabelFactory.createLabel(composite, getLabel("Host"));

        txtServer = new Text(composite, SWT.BORDER);
        txtServer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        LabelFactory.createHorizontalSeparator(composite, 2);

        LabelFactory.createLabel(composite, getLabel("Name"));

        txtName = new Text(composite, SWT.BORDER);
        txtName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        final Label lblPassword = new Label(composite, SWT.NONE);
        lblPassword.setText(getLabel("Password"));

        txtPassword = new Text(composite, SWT.PASSWORD | SWT.BORDER);
        txtPassword.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        final Label lblConfirmPassword = new Label(composite, SWT.NONE);
        lblConfirmPassword.setText(getLabel("Confirm Password"));

        txtConfrimPassword = new Text(composite, SWT.PASSWORD | SWT.BORDER);
        txtConfrimPassword.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        // Adds widgets only when the user object supports expire options.
        createPasswordExpireOptionsComposite(composite);
        
        LabelFactory.createHorizontalSeparator(composite, 2);

        LabelFactory.createEmptyLabel(composite);

        btnRequireSsl = new Button(composite, SWT.CHECK);
        btnRequireSsl.setText("Require SSL");
        // Selecting Require SSL disables cipher, issuer and subject and enables X509; clearing it
        // does the reverse.
        btnRequireSsl.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                txtIssuer.setEnabled(!btnRequireSsl.getSelection());
                txtCipher.setEnabled(!btnRequireSsl.getSelection());
                txtSubject.setEnabled(!btnRequireSsl.getSelection());                
                btnX509.setEnabled(btnRequireSsl.getSelection());
            }
        });

        LabelFactory.createEmptyLabel(composite);
        btnX509 = new Button(composite, SWT.CHECK);
        btnX509.setText("X509");
        // Initial enablement mirrors the check box's state at creation, before any binding has
        // run.
        btnX509.setEnabled(btnRequireSsl.getSelection());
        
        LabelFactory.createLabel(composite, getLabel("Cipher"));

        txtCipher = new Text(composite, SWT.BORDER);
        txtCipher.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        txtCipher.setEnabled(!btnRequireSsl.getSelection());

        LabelFactory.createLabel(composite, getLabel("Issuer"));

        txtIssuer = new Text(composite, SWT.BORDER);
        txtIssuer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        txtIssuer.setEnabled(!btnRequireSsl.getSelection());
        
        LabelFactory.createLabel(composite, getLabel("Subject"));

        txtSubject = new Text(composite, SWT.BORDER);
        txtSubject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        txtSubject.setEnabled(!btnRequireSsl.getSelection());
        // Bindings are made only after every widget exists, since they observe the widgets
        // directly.
        initDataBindings();

        // These listeners are added after initDataBindings because they dereference the binding
        // fields, which are null until then. Editing the confirm field re-pushes the password so
        // PasswordValidator re-checks the pair.
        txtConfrimPassword.addModifyListener(e -> passwordBinding.updateTargetToModel());
        txtPassword.addModifyListener(e -> {
            // Blanking the password also clears the confirm text, which in turn re-validates the
            // password through the confirm listener.
            if (txtPassword.getText().isBlank()) {
                txtConfrimPassword.setText("");
            }
        });
        // Name and host each re-push the other's binding, so the combined name@host check follows
        // both fields.
        txtName.addModifyListener(e -> serverBinding.updateTargetToModel());

        txtServer.addModifyListener(e -> nameBinding.updateTargetToModel());

        // Pushes the current widget values into the model so every validator runs once before the
        // page is shown.
        getBindingContext().updateModels();

        // Makes the page's message and completeness follow the binding context's validation
        // status.
        WizardPageSupport.create(this, getBindingContext());

        txtName.setFocus();
    }

    protected void createPasswordExpireOptionsComposite(final Composite parent) {
        // Without expire option support none of the expiration widgets are created;
        // initDataBindings skips their bindings under the same check.
        if (! ((WMySqlUser) getWizardStructure().getNewObject()).supportsPasswordExpireOptions()) { return; }

        // Fills the first column so the group sits in the field column.
        LabelFactory.createEmptyLabel(parent);

        final Group borderComposite = new Group(parent, SWT.NONE);
        borderComposite.setText("Expiration Options");
        borderComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        borderComposite.setLayout(new GridLayout(2, false));

        btnSetExpirationOptions = new Button(borderComposite, SWT.CHECK);
        btnSetExpirationOptions.setText("Set Password Expiration");
        // On re-check, updateModels pushes the still-selected radio back into
        // passwordExpireOption, which unchecking had set to NOT_SET, and the spinner's enabled
        // state is re-derived from the interval radio because the check box binding itself only
        // ever disables the spinner.
        btnSetExpirationOptions.addListener(SWT.Selection, event -> {
            if (((Button)event.widget).getSelection()) {
                getBindingContext().updateModels();
                txtIntervalEnabledBinding.updateModelToTarget();
            }
        });
        GridDataFactory.fillDefaults().span(2, 1).applyTo(btnSetExpirationOptions);

        // Shared layout for the radios: left-aligned, indented 20 pixels under the check box.
        final GridDataFactory gdf = GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER).indent(20, 0);

        // Each radio stores its UserPasswordExpireOptions constant as widget data; the bindings
        // read it back to know which option the radio stands for.
        btnExpireNever = new Button(borderComposite, SWT.RADIO);
        btnExpireNever.setText("Default");
        btnExpireNever.setData(UserPasswordExpireOptions.DEFAULT);
        gdf.applyTo(btnExpireNever);

        // Empty labels fill the second column so each radio starts its own row; the interval radio
        // instead gets the spinner and "days" label beside it.
        LabelFactory.createEmptyLabel(borderComposite);
        btnExpireDefault = new Button(borderComposite, SWT.RADIO);
        btnExpireDefault.setData(UserPasswordExpireOptions.NEVER);
        btnExpireDefault.setText("Never");
        gdf.applyTo(btnExpireDefault);

        LabelFactory.createEmptyLabel(borderComposite);
        btnExpireInterval = new Button(borderComposite, SWT.RADIO);
        btnExpireInterval.setText(getLabel("After"));
        btnExpireInterval.setData(UserPasswordExpireOptions.AFTER_INTERVAL);
        gdf.applyTo(btnExpireInterval);

        final Composite expireComposite = new Composite(borderComposite, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(expireComposite);
        GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER).grab(false, false).applyTo(expireComposite);

        txtPasswordExpireInterval = new Spinner(expireComposite, SWT.BORDER);
        // The interval is at least one day.
        txtPasswordExpireInterval.setMinimum(1);
        txtPasswordExpireInterval.setMaximum(Integer.MAX_VALUE);
        txtPasswordExpireInterval.setIncrement(1);
        GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.CENTER).hint(50, -1).applyTo(txtPasswordExpireInterval);

        LabelFactory.createLabel(expireComposite, "days");
    }

    private String getLabel(final String text) {
        // Appends a colon, so "Host" gives "Host:".
        return new StringBuilder(String.valueOf(text)).append(":").toString();
    }

    protected DataBindingContext initDataBindings() {

        final DataBindingContext bindingContext = getBindingContext();
        // The bean registered in createControl; every binding below writes to it.
        final BeanObject beanObject = wizardStructure.getNewObject();

        // The returned bindings are kept for the cross-field modify listeners in createControl.
        serverBinding = DataBindingFactory.bindTextModify(bindingContext, txtServer, beanObject, "server", serverStrategy, null);
        nameBinding = DataBindingFactory.bindTextModify(bindingContext, txtName, beanObject, "name", nameStrategy, null);
        passwordBinding = DataBindingFactory.bindTextModify(bindingContext, txtPassword, beanObject, "password", passwordStrategy, null);
        DataBindingFactory.bindSelection(bindingContext, btnRequireSsl, beanObject, "requireSsl");
        DataBindingFactory.bindSelection(bindingContext, btnX509, beanObject, "x509");

        DataBindingFactory.bindTextModify(bindingContext, txtCipher, beanObject, "cipher");
        DataBindingFactory.bindTextModify(bindingContext, txtIssuer, beanObject, "issuer");
        DataBindingFactory.bindTextModify(bindingContext, txtSubject, beanObject, "subject");

        // Same guard as widget creation; without it the expiration widgets would be null here.
        if (((WMySqlUser) getWizardStructure().getNewObject()).supportsPasswordExpireOptions()) {
            appendPasswordExpireOptionDataBinding(getBindingContext());
        }

        return bindingContext;
    }

    private void appendPasswordExpireOptionDataBinding(final DataBindingContext bindingContext) {
        final IObservableValue btnExpireIntervalSelection = WidgetProperties.selection().observe(btnExpireInterval);
        final IObservableValue btnExpireDefaultSelection = WidgetProperties.selection().observe(btnExpireDefault);
        final IObservableValue btnExpireNeverSelection = WidgetProperties.selection().observe(btnExpireNever);
        final IObservableValue btnSetExpirationOptionSelection = WidgetProperties.selection().observe(btnSetExpirationOptions);
        final IObservableValue txtExpireIntervalValue = WidgetProperties.selection().observe(txtPasswordExpireInterval);
        final IObservableValue txtExpireIntervalEnabled = WidgetProperties.enabled().observe(txtPasswordExpireInterval);

        final IObservableValue btnExpireIntervalEnabled = WidgetProperties.enabled().observe(btnExpireInterval);
        final IObservableValue btnExpireDefaultEnabled = WidgetProperties.enabled().observe(btnExpireDefault);
        final IObservableValue btnExpireNeverEnabled = WidgetProperties.enabled().observe(btnExpireNever);

        // The interval is observed on the option object held as the interval radio's data, not on
        // the user object, so the value lives with that option.
        final IObservableValue expirationIntervalValue = PojoProperties.value("interval").observe(btnExpireInterval.getData());

        final IObservableValue expireModelValue = PojoProperties.value("passwordExpireOption").observe(wizardStructure.getNewObject());

        // One-way: the interval radio's selection enables or disables the spinner; the spinner's
        // enabled state is never written back.
        txtIntervalEnabledBinding = getBindingContext().bindValue(txtExpireIntervalEnabled, btnExpireIntervalSelection, new UpdateValueStrategy(
            UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());         

        // interval text value
        getBindingContext().bindValue(txtExpireIntervalValue, expirationIntervalValue, new UpdateValueStrategy(), new UpdateValueStrategy());

        // Passes only false: unchecking the expiration check box disables the spinner, while
        // checking it converts to null, which ConditionalValueStrategy skips, leaving re-enabling
        // to the check box listener.
        final UpdateValueStrategy disableIntervalValueUVS = new ConditionalValueStrategy() {
            @Override
            public Object convert(final Object value) {
                if (Boolean.FALSE.equals(value)) { return value; }
                return null;
            }
        };
        getBindingContext().bindValue(txtExpireIntervalEnabled, btnSetExpirationOptionSelection, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), disableIntervalValueUVS);
        // The three radios are enabled exactly while the check box is checked.
        getBindingContext().bindValue(btnExpireIntervalEnabled, btnSetExpirationOptionSelection, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());
        getBindingContext().bindValue(btnExpireDefaultEnabled, btnSetExpirationOptionSelection, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());
        getBindingContext().bindValue(btnExpireNeverEnabled, btnSetExpirationOptionSelection, new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), new UpdateValueStrategy());

        // SetExpriartionOption selection
        final UpdateValueStrategy btnExpirationSelectionTargetToModel = new ConditionalValueStrategy() {
            @Override
            public Object convert(final Object value) {
                if (Boolean.FALSE.equals(value)) { return UserPasswordExpireOptions.NOT_SET; }
                return null;
            }
        };

        // Model to check box: checked for any option but NOT_SET, e.g. NEVER gives true and
        // NOT_SET gives false.
        final UpdateValueStrategy btnExpirationSelectionModelToTarget = new UpdateValueStrategy() {
            @Override
            public Object convert(final Object value) {
                return ! UserPasswordExpireOptions.NOT_SET.equals(value);
            }
        };
        getBindingContext().bindValue(btnSetExpirationOptionSelection, expireModelValue, btnExpirationSelectionTargetToModel, btnExpirationSelectionModelToTarget);

        // Each radio gets its own pair of strategies built from the option in its data.
        final UserPasswordExpireOptions defaultOption = (UserPasswordExpireOptions) btnExpireDefault.getData();
        getBindingContext().bindValue(btnExpireDefaultSelection, expireModelValue, createSelectionToValueUVS(defaultOption), createValueToSelectionUVS(defaultOption));

        final UserPasswordExpireOptions intervalOption = (UserPasswordExpireOptions) btnExpireInterval.getData();
        getBindingContext().bindValue(btnExpireIntervalSelection, expireModelValue, createSelectionToValueUVS(intervalOption), createValueToSelectionUVS(intervalOption));

        final UserPasswordExpireOptions neverOption = (UserPasswordExpireOptions) btnExpireNever.getData();
        getBindingContext().bindValue(btnExpireNeverSelection, expireModelValue, createSelectionToValueUVS(neverOption), createValueToSelectionUVS(neverOption));
    }
    
    /**
     * Description text shown on the page.
     */
    protected String getPageDescription() {
        return "Create a new user";
    }

    /**
     * A selected radio writes its option; deselection, which happens when a sibling is chosen,
     * gives null and is skipped so it cannot overwrite the sibling's value.
     */
    private UpdateValueStrategy createSelectionToValueUVS(final UserPasswordExpireOptions option) {
        return new ConditionalValueStrategy() {
            @Override
            public Object convert(final Object value) {
                if (Boolean.TRUE.equals(value)) { return option; }
                return null;
            }
        };
    }

    /**
     * The model only ever selects the radio whose option matches; any other value gives null and
     * leaves the radio untouched, so after NOT_SET the previously chosen radio stays selected.
     */
    private UpdateValueStrategy createValueToSelectionUVS(final UserPasswordExpireOptions option) {
        return new ConditionalValueStrategy() {
            @Override
            public Object convert(final Object value) {
                if (option.equals(value)) { return Boolean.TRUE; }
                return null;
            }
        };
    }

    /**
     * Lets a converter return null to mean "leave this side unchanged"; the converters in this
     * class rely on that for one-way and single-value updates.
     */
    private class ConditionalValueStrategy extends UpdateValueStrategy {

        /**
         * Does nothing when the value is null.
         */
        @Override
        protected IStatus doSet(final IObservableValue observableValue, final Object value) {
            // A skipped write still reports OK, so it puts no error on the page.
            if (value != null) { return super.doSet(observableValue, value); }
            return Status.OK_STATUS;
        }
    }
}
