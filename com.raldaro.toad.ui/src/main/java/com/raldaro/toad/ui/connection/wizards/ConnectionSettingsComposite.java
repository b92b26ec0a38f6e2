/*
 * Builds the connection settings form (host and port row, database field, username, password with
 * a save-password checkbox, then advanced options) and binds each widget to the connection
 * settings bean through the shared DataBindingContext. Every binding goes into one list that
 * getBindings returns. Subclasses add rows through two hook methods called from the constructor,
 * so an override runs before the subclass's own fields are initialised. Host, port and database
 * are disabled while customConnectionString is true. When the wizard container reports a live
 * connection, every collected control is disabled at the end of construction.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.widgets.TextWithDecorator;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * Default connection settings composite with host, port, credentials and advanced options.
 */
public class ConnectionSettingsComposite extends Composite implements IConnectionComposite
{

    /**
     * Holds every binding made here; it is also passed to hostPortAdditions and to the advanced
     * options so they can add theirs to the same list.
     */
    protected final Collection<Binding> bindings;

    /**
     * Controls switched off together when the wizard is already connected; it is filled during
     * construction, including the database field and the advanced options' controls.
     */
    protected List<Control> controlsToBeDisabled;
    
    /**
     * Maps customConnectionString to an enabled state by inverting it, so true disables the field;
     * the incoming value must be a non-null Boolean or the unboxing throws.
     */
    protected final Converter booleanNegConvertor = new Converter(Boolean.class, Boolean.class)
    {
        @Override
        public Object convert(Object fromObject)
        {
           return !((Boolean) fromObject).booleanValue();
        }
    };

    /**
     * Kept as a field because getInitialControl selects its text and returns it after
     * construction.
     */
    private final TextWithDecorator txHost;

    public ConnectionSettingsComposite(final Composite parent, DataBindingContext bindingContext,
            final ConnectionBean connectionBean, final IConnectionWizardContainer wizardContainer, IValidator nameValidator)
    {

        super(parent, SWT.NONE);
        // Both lists must exist before createDatabaseAndSchemaSection and the hooks run, because
        // those add to them.
        this.controlsToBeDisabled = new ArrayList<>();
        this.bindings = new ArrayList<>();
        
        final ConnectionSettingsBean connectionSettings = connectionBean.getConnectionSettings();

        setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
        setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

        // Host and port composite
        LabelFactory.createLabel(this, "&Hostname:");
        final Composite hostPortComposite = new Composite(this, SWT.NONE);
        // Three columns put the host text, the port label and the port spinner on one row; zero
        // margins keep that row aligned with the single fields below.
        GridLayoutFactory.swtDefaults().margins(0, 0).numColumns(3).applyTo(hostPortComposite);
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(hostPortComposite);

        // Host
        this.txHost = new TextWithDecorator(hostPortComposite, SWT.NONE, "connection.common.settings.hostname");
        this.txHost.setMessage("Required");
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(this.txHost);

        // Port
        LabelFactory.createLabel(hostPortComposite, "Po&rt:");
        final Spinner spPort = new Spinner(hostPortComposite, SWT.BORDER | SWT.NULL);
        spPort.setMinimum(0);
        // 0xFFFF is 65535, so the spinner covers the whole TCP port range 0 to 65535.
        spPort.setMaximum(0xFFFF);
        // Fixed 60-pixel width hint and minimum; -1 leaves the height at its default.
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(false, false).hint(60, -1).minSize(60, -1)
                .applyTo(spPort);


        // Grid rows follow call order: database after host/port, then any hook rows, then
        // username, password and advanced options.
        createDatabaseAndSchemaSection(bindingContext, connectionBean, wizardContainer);

        hostPortAdditions(this, connectionBean, bindingContext, this.bindings, wizardContainer);

        LabelFactory.createLabel(this, "&Username:");
        // Each time a decorator is shown, the control's native tooltip text is cleared, so
        // hovering shows the DefaultToolTip attached below.
        final TextWithDecorator txUserName = new TextWithDecorator(this, SWT.NONE, "connection.common.settings.username")
        {
            @Override
            public void showDecorator(Image image, String message)
            {
                super.showDecorator(image, message);
                this.getControl().setToolTipText("");
            };
        };
        
        txUserName.setMessage("Required");
        GridDataFactory.fillDefaults().grab(true, false).applyTo(txUserName);
        final DefaultToolTip tooltip = new DefaultToolTip(txUserName.getControl());
        tooltip.setText("Enter your database user name.");
        tooltip.setShift(new Point(10, 12));
        // Delay 0 shows the tip at once; the shift offsets it 10 by 12 pixels from the pointer.
        tooltip.setPopupDelay(0);
        tooltip.setBackgroundColor(JFaceResources.getColorRegistry().get("com.raldaro.toad.theme.TOOLTIP_BACKGROUND"));

        createDomainSection(bindingContext, connectionBean);

        LabelFactory.createLabel(this, "Pass&word:");
        final TextWithDecorator txPassword = new TextWithDecorator(this, SWT.PASSWORD, "connection.common.settings.password");
        GridDataFactory.fillDefaults().grab(true, false).applyTo(txPassword);
        txPassword.setMessage("Optional");

        final Composite savePasswordComposite = new Composite(this, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).extendedMargins(0, 0, 0, 10).applyTo(savePasswordComposite);
        final Label lblSavePwd = LabelFactory.createLabel(savePasswordComposite, "Save password:");
        final Button btSavePassword = ButtonFactory.createCheckBox(savePasswordComposite, "");

        // Clicking the label toggles savePassword in the model, but only while not connected; the
        // checkbox is bound to the same property further down.
        lblSavePwd.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseUp(MouseEvent e)
            {
                if (!wizardContainer.isConnected())
                {
                    connectionSettings.setSavePassword(!connectionSettings.getSavePassword());
                }
            }
        });
        
        // Advanced options share this binding context, name validator and bindings list; their
        // disable-list is merged in after the bindings are made.
        ConnectionSettinsAdvancedOptions options = new ConnectionSettinsAdvancedOptions(this, bindingContext, connectionBean, wizardContainer, nameValidator, this.bindings);
        options.createControl();

        
        // Str.isEmpty decides validity: an empty host gives the error "Hostname is required",
        // while "db1" gives OK.
        this.bindings.add(DataBindingFactory.bindTextModify(bindingContext, this.txHost, connectionBean.getConnectionSettings(), "host",
                (Object value) -> Str.isEmpty((String) value) ? ValidationStatus.error("Hostname is required") : ValidationStatus.ok()));
        this.bindings.add(DataBindingFactory.bindSpinnerSelection(bindingContext, spPort, connectionBean.getConnectionSettings(), "port"));
        
        this.bindings.add(DataBindingFactory.bindTextModify(bindingContext, txUserName, connectionBean.getConnectionSettings(), "userName",
                (Object value) -> Str.isEmpty((String) value) ? ValidationStatus.error("Username is required") : ValidationStatus.ok()));
        
        // No validator, so an empty password is accepted, matching the "Optional" hint.
        this.bindings.add(DataBindingFactory.bindTextModify(bindingContext, txPassword, connectionBean.getConnectionSettings(), "password"));
        this.bindings.add(DataBindingFactory.bindSelection(bindingContext, btSavePassword, connectionBean.getConnectionSettings(), "savePassword"));

        // With the negating converter, customConnectionString true sets enabled to false for host
        // and port.
        this.bindings.add(DataBindingFactory.bindEnabled(bindingContext, this.txHost, connectionBean.getConnectionSettings(),
                "customConnectionString", null, new UpdateValueStrategy().setConverter(this.booleanNegConvertor)));
        this.bindings.add(DataBindingFactory.bindEnabled(bindingContext, spPort, connectionBean.getConnectionSettings(), "customConnectionString", null,
                new UpdateValueStrategy().setConverter(this.booleanNegConvertor)));
        
        this.controlsToBeDisabled.addAll(Arrays.asList(this.txHost.getControl(), spPort, txUserName.getControl(), txPassword.getControl(),
                btSavePassword));
        
        this.controlsToBeDisabled.addAll(options.getControlsToBeDisabled());
        
        // Applied once here, after every list member has been collected, including those from the
        // database section and advanced options.
        if (wizardContainer.isConnected())
        {
            this.controlsToBeDisabled.forEach(w -> w.setEnabled(false));
        }
        
        this.txHost.setFocus();
    }

    /**
     * Adds the "Database" row, whose text is stored in the defaultSchema property; like host and
     * port, it is disabled under a custom connection string and joins the connected disable-list.
     */
    protected void createDatabaseAndSchemaSection(DataBindingContext bindingContext, final ConnectionBean connectionBean,
            final IConnectionWizardContainer wizardContainer)
    {

        LabelFactory.createLabel(ConnectionSettingsComposite.this, "&Database:");
        final TextWithDecorator txSchema = new TextWithDecorator(ConnectionSettingsComposite.this, SWT.NONE,
                "connection.common.settings.database");
        txSchema.setMessage("Optional");

        GridDataFactory.fillDefaults().grab(true, false).applyTo(txSchema);

        this.bindings.add(DataBindingFactory.bindTextModify(bindingContext, txSchema, connectionBean.getConnectionSettings(), "defaultSchema"));

        this.bindings.add(DataBindingFactory.bindEnabled(bindingContext, txSchema, connectionBean.getConnectionSettings(), "customConnectionString", null,
                new UpdateValueStrategy().setConverter(this.booleanNegConvertor)));
        this.controlsToBeDisabled.add(txSchema.getControl());
    }
    
    @Override
    public Collection<Binding> getBindings()
    {
        return this.bindings;
    }

    /**
     * Hook called between the username and password rows; the default adds nothing.
     */
    protected void createDomainSection(DataBindingContext bindingContext, ConnectionBean connectionBean)
    {
        // do nothing, to be overriden by subclasses
    }

    /**
     * Hook called after the database row and before username, with this composite as parent and
     * the shared bindings list, so added rows fill both grid columns.
     */
    protected void hostPortAdditions(Composite parent, ConnectionBean connectionBean, DataBindingContext bindingContext,
            Collection<Binding> bindings, IConnectionWizardContainer wizardContainer)
    {
        // do nothing, to be overriden by subclasses
    }

    /**
     * Selecting all host text first means typing replaces the current value; the host widget is
     * always the one returned.
     */
    @Override
    public Optional<Control> getInitialControl()
    {
        this.txHost.getControl().selectAll();
        return Optional.of(this.txHost);
    }
}
