/*
 * Builds the SSL part of a connection wizard: an Enable SSL checkbox and three file fields
 * (certificate authority, certification and key files), each with a browse button, all bound to
 * the connection's ConnectionSSLBean. The text bindings get validators from the wizard factory of
 * the connection's database system. BindingListener keeps the fields and their validation in step
 * with the bean. The enable flag controls whether the fields and buttons can be used, every
 * binding is collected for getBindings, and all inputs are disabled when the wizard container is
 * already connected.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.widgets.TextWithDecorator;
import com.raldaro.toad.util.functions.Action;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;

public class SSLAuthenticationComposite extends Composite implements IConnectionComposite {
    /**
     * Listens for property changes on the SSL bean. Each validator reads the enable flag and the
     * other two paths from the bean, so a change to any one of them can change the result of all
     * three, which is why every case ends in updateValidation. For a path property, the matching
     * binding is first updated from the model, so a path set on the bean rather than typed in the
     * field (as SelectFileAction does) shows up in the field. Property names not listed are
     * ignored.
     */
    private final class BindingListener implements PropertyChangeListener {
        private final Binding     caCertBinding;
        private final Binding     keyBinding;
        private final Binding     userCertBinding;

        private BindingListener(Binding keyBinding, Binding caCertBinding, Binding userCertBinding) {
            this.keyBinding = keyBinding;
            this.caCertBinding = caCertBinding;
            this.userCertBinding = userCertBinding;
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            switch (evt.getPropertyName()) {
            case "enable":
                updateValidation();
                return;
            case "certificationFile":
                userCertBinding.updateModelToTarget();
                updateValidation();
                return;
            case "certificateAuthorityFile":
                caCertBinding.updateModelToTarget();
                updateValidation();
                return;
            case "keyFile":
                keyBinding.updateModelToTarget();
                updateValidation();
                return;
            }
        }

        /**
         * Re-runs target-to-model validation on each file binding without writing any values.
         * Example: a key path that fails isKeyCertValid passes while SSL is off. Turning enable on
         * fires "enable", and this call makes the key field's error appear.
         */
        private void updateValidation() {
            caCertBinding.validateTargetToModel();
            userCertBinding.validateTargetToModel();
            keyBinding.validateTargetToModel();
        }
    }

    /**
     * Browse action for one file property: it opens an open-file dialog titled with message,
     * preset to the current value, and stores the chosen path back under the same property name.
     */
    private final class SelectFileAction implements Action {
        private final String          message;
        private final String          property;
        private final ConnectionSSLBean sslSettings;

        public SelectFileAction(ConnectionSSLBean sslSettings, String property, String message) {
            this.sslSettings = sslSettings;
            this.property = property;
            this.message = message;
        }

        @Override
        public void execute() {
            FileDialog fdFile = new FileDialog(getShell(), SWT.OPEN);
            fdFile.setText(message);
            // The value is cast to String, so the named property must hold a string or null.
            fdFile.setFileName((String) sslSettings.getPropertyValue(property));
            String path = fdFile.open();
            // FileDialog.open returns null when the dialog is cancelled, leaving the bean
            // unchanged.
            if (path != null)
                sslSettings.setPropertyValue(property, path);
        }
    }

   /**
    * Every binding made in the constructor, in creation order.
    */
   private final Collection<Binding> bindings;
    private final Button              btnEnableSSL;

    public SSLAuthenticationComposite(Composite parent, DataBindingContext bindingContext, ConnectionBean connectionBean,
            IConnectionWizardContainer wizardContainer) {
        super(parent, SWT.NONE);

        ConnectionSSLBean sslSettings = connectionBean.getSslSettings();

        bindings = new ArrayList<>();

        setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
        setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

        Composite enabledComposite = new Composite(this, SWT.NONE);
        enabledComposite.setLayout(GridLayoutFactory.fillDefaults().margins(0, 0).numColumns(2).create());
        enabledComposite.setLayoutData(GridDataFactory.fillDefaults().span(2, 1).grab(true, false).create());
        
        Label lblEnableSSL = LabelFactory.createLabel(enabledComposite, "Enable SSL:");
        btnEnableSSL =  ButtonFactory.createCheckBox(enabledComposite, ""); // enabled control checkbox
        // Clicking the label flips the enable flag on the bean directly, like a click on the
        // checkbox, but only while not connected, which matches the checkbox being disabled in
        // that case.
        lblEnableSSL.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseUp(MouseEvent e) {
                if (!wizardContainer.isConnected())
                    sslSettings.setEnable(!sslSettings.getEnable());
            }
        });

        GridDataFactory.fillDefaults().span(2, 1)
        .applyTo(LabelFactory.createLabel(this, "Certificate &authority file:"));

        TextWithDecorator txCertAuthFile = new TextWithDecorator(this, SWT.NONE, "connection.common.ssl.certificateauthorityfile");
        txCertAuthFile.setMessage("Optional");
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(txCertAuthFile);
        Button btCaCertFile = ButtonFactory.createOpenButton(this, new SelectFileAction(sslSettings, "certificateAuthorityFile", "Select SSL CA File"));

        GridDataFactory.fillDefaults().span(2, 1)
        .applyTo(LabelFactory.createLabel(this, "C&ertification file:"));

        TextWithDecorator txCertFile = new TextWithDecorator(this, SWT.NONE, "connection.common.ssl.certificationfile");
        txCertFile.setMessage("Optional");
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(txCertFile);
        Button btCertFile = ButtonFactory.createOpenButton(this, new SelectFileAction(sslSettings, "certificationFile", "Select SSL Cert File"));

        GridDataFactory.fillDefaults().span(2, 1).applyTo(LabelFactory.createLabel(this, "&Key file:"));

        TextWithDecorator txKeyFile = new TextWithDecorator(this, SWT.NONE, "connection.common.ssl.keyfile");
        txKeyFile.setMessage("Optional");
        GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(txKeyFile);
        Button btKeyFile = ButtonFactory.createOpenButton(this, new SelectFileAction(sslSettings, "keyFile", "Select SSL Key File"));

        bindings.add(DataBindingFactory.bindSelection(bindingContext, btnEnableSSL, sslSettings, "enable"));
        // The factory is chosen by the connection's database system, so each system supplies its
        // own three validators.
        IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(connectionBean.getDatabaseSystem()).getConnectionWizardFactory();
        Binding caCertBinding = DataBindingFactory.bindTextModify(bindingContext, txCertAuthFile, sslSettings,
                "certificateAuthorityFile", factory.createCaCertSSLValidator(connectionBean));
        bindings.add(caCertBinding);
        Binding userCertBinding = DataBindingFactory.bindTextModify(bindingContext, txCertFile, sslSettings, "certificationFile",
                factory.createUserCertSSLValidator(connectionBean));
        bindings.add(userCertBinding);
        Binding keyBinding = DataBindingFactory.bindTextModify(bindingContext, txKeyFile, sslSettings, "keyFile",
                factory.createKeyCertSSLValidator(connectionBean));
        bindings.add(keyBinding);
        // Registered after the three text bindings exist, because the listener calls into them;
        // from here on, bean changes refresh the fields and their validation.
        sslSettings.addPropertyChangeListener(new BindingListener(keyBinding, caCertBinding, userCertBinding));

        
        // Each file field and browse button follows the enable flag, so unchecking SSL disables
        // all six.
        bindings.add(DataBindingFactory.bindEnabled(bindingContext, txCertAuthFile, sslSettings, "enable"));
        bindings.add(DataBindingFactory.bindEnabled(bindingContext, txCertFile, sslSettings, "enable"));
        bindings.add(DataBindingFactory.bindEnabled(bindingContext, txKeyFile, sslSettings, "enable"));
        bindings.add(DataBindingFactory.bindEnabled(bindingContext, btCaCertFile, sslSettings, "enable"));
        bindings.add(DataBindingFactory.bindEnabled(bindingContext, btCertFile, sslSettings, "enable"));
        bindings.add(DataBindingFactory.bindEnabled(bindingContext, btKeyFile, sslSettings, "enable"));
        
        
        // Empty filler that grabs the leftover space across both columns, keeping the rows above
        // it at their natural height.
        Composite cmp = new Composite(this, SWT.NONE);
        GridLayoutFactory.fillDefaults().applyTo(cmp);
        GridDataFactory.fillDefaults().grab(true, true).span(2, 1).applyTo(cmp);

        // Runs after the enable bindings are made, so this is the last state set on these controls
        // during construction; the checkbox is included, so the flag cannot be changed here
        // either.
        if (wizardContainer.isConnected())
            Arrays.asList(btnEnableSSL, txCertAuthFile.getControl(), (Control) btCaCertFile, txCertFile.getControl(), (Control) btCertFile, txKeyFile.getControl(),
                    (Control) btKeyFile).forEach(w -> w.setEnabled(false));
    }

    @Override
    public Collection<Binding> getBindings() {
        return bindings;
    }

    @Override
    public Optional<Control> getInitialControl() {
        // The Enable SSL checkbox is offered as the initial control.
        return Optional.of(btnEnableSSL);
    }
}
