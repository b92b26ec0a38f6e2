/*
 * Builds the SSH settings form of a connection and binds each widget to the ConnectionSSHBean of
 * the ConnectionBean through the shared DataBindingContext. The enable flag switches host, port,
 * timeout, user, password and the CA checkbox on and off, while the certificate widgets need both
 * enable and authorization. The host, user name and certificate validators read those bean flags,
 * so property listeners re-run them whenever a flag changes. Every binding is collected for
 * getBindings, and all inputs are disabled when the wizard container reports an open connection.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.widgets.TextWithDecorator;
import com.raldaro.toad.util.functions.Action;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.Converter;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public class SSHAuthenticationComposite extends Composite implements IConnectionComposite
{
	/**
	 * Every binding created in the constructor, in creation order; returned as-is by getBindings.
	 */
	private final Collection<Binding> bindings;

	/**
	 * Kept as a field because getInitialControl returns it as the first control.
	 */
	private Button btnEnableSSH;

	public SSHAuthenticationComposite(final Composite parent,
	                                  final DataBindingContext bindingContext,
	                                  final ConnectionBean connectionBean,
	                                  final IConnectionWizardContainer wizardContainer)
	{
		super(parent, SWT.NONE);

		final ConnectionSSHBean sshSettings = connectionBean.getSshSettings();
		
		bindings = new ArrayList<>();

		setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

		final Label lblEnableSSH = LabelFactory.createLabel(this, "Enable SSH:");
		btnEnableSSH = ButtonFactory.createCheckBox(this, "");

		// Clicking the label toggles the bean's enable flag, and the selection binding then shows
		// the change in the checkbox. Clicks do nothing while connected.
		lblEnableSSH.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseUp(final MouseEvent e)
			{
				if (!wizardContainer.isConnected())
				{
					sshSettings.setEnable(!sshSettings.getEnable());
				}
			}
		});

		LabelFactory.createLabel(this, "SSH &host:");

		final Composite hostPortComposite = new Composite(this, SWT.NONE);
		GridLayoutFactory.swtDefaults().margins(0, 0).numColumns(3).applyTo(hostPortComposite);
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(hostPortComposite);

		final TextWithDecorator txHost = new TextWithDecorator(hostPortComposite, SWT.NONE, "connection.common.ssh.host");
		txHost.setMessage("Required");
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(txHost);
		LabelFactory.createLabel(hostPortComposite, "Po&rt:");
		final Spinner spPort = new Spinner(hostPortComposite, SWT.BORDER);
		// The range 0 to 65535 matches the 16-bit TCP port range.
		spPort.setMinimum(0);
		spPort.setMaximum(65535);
		GridDataFactory.fillDefaults().hint(50, SWT.DEFAULT).applyTo(spPort);

		LabelFactory.createLabel(this, "Ti&meout:");
		final Spinner spTimeout = new Spinner(this, SWT.BORDER);
		spTimeout.setMinimum(0);
		spTimeout.setMaximum(Integer.MAX_VALUE);
		GridDataFactory.fillDefaults().hint(80, SWT.DEFAULT).applyTo(spTimeout);

		LabelFactory.createHorizontalSeparator(this, 2);

		LabelFactory.createLabel(this, "&Username:");
		final TextWithDecorator txUserName = new TextWithDecorator(this, SWT.NONE, "connection.common.ssh.username");
		txUserName.setMessage("Required");
		GridDataFactory.fillDefaults().grab(true, false).applyTo(txUserName);

		LabelFactory.createLabel(this, "Pass&word:");
		final TextWithDecorator txPwd = new TextWithDecorator(this, SWT.PASSWORD, "connection.common.ssh.password");
		txPwd.setMessage("Optional");
		GridDataFactory.fillDefaults().grab(true, false).applyTo(txPwd);

		final Group caGroup = new Group(this, SWT.NONE);
		caGroup.setText("Certificate Authorization");
		caGroup.setLayout(GridLayoutFactory.fillDefaults().margins(5, 5).numColumns(2).create());
		caGroup.setLayoutData(GridDataFactory.fillDefaults().span(2, 1).grab(true, false).create());

		final Label lblEnableCa = LabelFactory.createLabel(caGroup, "Enable:");
		final Button btnEnableCa = ButtonFactory.createCheckBox(caGroup, "");

		// The CA label toggles authorization only while not connected and only while SSH is
		// enabled.
		lblEnableCa.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseUp(final MouseEvent e)
			{
				if (!wizardContainer.isConnected() && sshSettings.getEnable())
				{
					sshSettings.setAuthorization(!sshSettings.getAuthorization());
				}
			}
		});

		LabelFactory.createLabel(caGroup, "C&ertificate:");
		final Composite certComposite = new Composite(caGroup, SWT.NONE);
		certComposite.setLayout(GridLayoutFactory.fillDefaults().margins(0, 0).numColumns(2).create());
		certComposite.setLayoutData(GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).create());
		final TextWithDecorator txCertFile = new TextWithDecorator(certComposite, SWT.NONE, "connection.common.ssh.certificatefile");
		txCertFile.setMessage("Required");
		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).applyTo(txCertFile);
		// The open button runs SelectCertificateAction, whose chosen path is written to the bean
		// and reaches txCertFile through the certificate text binding.
		final Button btCertFile = ButtonFactory.createOpenButton(certComposite, new SelectCertificateAction(sshSettings));

		LabelFactory.createLabel(caGroup, "Pass&phrase:");
		final TextWithDecorator txPassphrase = new TextWithDecorator(caGroup, SWT.PASSWORD, "connection.common.ssh.passphrase");
		txPassphrase.setMessage("Optional");
		GridDataFactory.fillDefaults().grab(true, false).applyTo(txPassphrase);

		bindings.add(DataBindingFactory.bindSelection(bindingContext, btnEnableSSH, sshSettings, "enable"));
		bindings.add(DataBindingFactory.bindEnabled(bindingContext, txHost, sshSettings, "enable"));
		bindings.add(DataBindingFactory.bindEnabled(bindingContext, spPort, sshSettings, "enable"));
		bindings.add(DataBindingFactory.bindEnabled(bindingContext, spTimeout, sshSettings, "enable"));

		bindings.add(DataBindingFactory.bindEnabled(bindingContext, txUserName, sshSettings, "enable"));
		bindings.add(DataBindingFactory.bindEnabled(bindingContext, txPwd, sshSettings, "enable"));

		bindings.add(DataBindingFactory.bindEnabled(bindingContext, btnEnableCa, sshSettings, "enable"));

		// The validator checks the bean's current enable flag as well as the typed value. With
		// enable true and a blank host it returns "SSH host is required"; with enable false and
		// the same blank host it returns ok.
		final Binding hostBinding = DataBindingFactory.bindTextModify(bindingContext, txHost, sshSettings, "host",
				(value) -> sshSettings.getEnable() && Str.isBlank((String) value) ? ValidationStatus.error("SSH host is required") : ValidationStatus.ok());
		bindings.add(hostBinding);

		bindings.add(DataBindingFactory.bindSpinnerSelection(bindingContext, spPort, sshSettings, "port"));
		bindings.add(DataBindingFactory.bindSpinnerSelection(bindingContext, spTimeout, sshSettings, "timeout"));

		final Binding userBinding = DataBindingFactory.bindTextModify(bindingContext, txUserName, sshSettings, "userName",
				(value) -> sshSettings.getEnable() && Str.isBlank((String) value) ? ValidationStatus.error("SSH Username is required") : ValidationStatus.ok());
		bindings.add(userBinding);

		bindings.add(DataBindingFactory.bindTextModify(bindingContext, txPwd, sshSettings, "password"));

		bindings.add(DataBindingFactory.bindSelection(bindingContext, btnEnableCa, sshSettings, "authorization"));

		// A certificate is required only when enable and authorization are both true.
		final Binding certificateBinding = DataBindingFactory.bindTextModify(bindingContext, txCertFile, sshSettings, "certificate",
				(value) -> sshSettings.getEnable() && sshSettings.getAuthorization() && Str.isBlank((String) value) ? ValidationStatus.error("Certificate is required")
						: ValidationStatus.ok());
		bindings.add(certificateBinding);

		bindings.add(DataBindingFactory.bindTextModify(bindingContext, txPassphrase, sshSettings, "passphrase"));

		// converter1 turns an incoming enable value into enable && authorization, and converter2
		// turns an incoming authorization value into authorization && enable. Each certificate
		// widget is bound once per flag, so whichever flag changes, its enabled state ends up as
		// the conjunction of both. For example, enable true with authorization false leaves the
		// certificate field disabled.
		final Converter converter1 = new Converter(Boolean.class, Boolean.class)
		{
			@Override
			public Object convert(final Object fromObject)
			{
				return (boolean) (Boolean) fromObject && sshSettings.getAuthorization();
			}
		};
		final Converter converter2 = new Converter(Boolean.class, Boolean.class)
		{
			@Override
			public Object convert(final Object fromObject)
			{
				return (boolean) (Boolean) fromObject && sshSettings.getEnable();
			}
		};

		bindings.add(DataBindingFactory.bindEnabled(bindingContext, txCertFile, sshSettings, "enable", new UpdateValueStrategy(),
				new UpdateValueStrategy().setConverter(converter1)));
		bindings.add(DataBindingFactory.bindEnabled(bindingContext, btCertFile, sshSettings, "enable", new UpdateValueStrategy(),
				new UpdateValueStrategy().setConverter(converter1)));
		bindings.add(DataBindingFactory.bindEnabled(bindingContext, txPassphrase, sshSettings, "enable", new UpdateValueStrategy(),
				new UpdateValueStrategy().setConverter(converter1)));

		// The second binding per widget follows authorization, so toggling authorization alone
		// also recomputes the enabled state.
		bindings.add(DataBindingFactory.bindEnabled(bindingContext, txCertFile, sshSettings, "authorization", new UpdateValueStrategy(),
				new UpdateValueStrategy().setConverter(converter2)));
		bindings.add(DataBindingFactory.bindEnabled(bindingContext, btCertFile, sshSettings, "authorization", new UpdateValueStrategy(),
				new UpdateValueStrategy().setConverter(converter2)));
		bindings.add(DataBindingFactory.bindEnabled(bindingContext, txPassphrase, sshSettings, "authorization", new UpdateValueStrategy(),
				new UpdateValueStrategy().setConverter(converter2)));

		// Flipping enable changes the validators' outcome without touching any text, so the three
		// bindings are re-validated here. This keeps the shown status in step with the flag
		// without the user editing a field.
		sshSettings.addPropertyChangeListener("enable", (evt) -> {
			hostBinding.validateTargetToModel();
			userBinding.validateTargetToModel();
			certificateBinding.validateTargetToModel();

		});

		// Only the certificate validator reads authorization, so only that binding is
		// re-validated.
		sshSettings.addPropertyChangeListener("authorization", (evt) -> {
			certificateBinding.validateTargetToModel();
		});

		// Empty filler spanning both columns and grabbing spare space, which keeps the rows above
		// it at the top.
		final Composite cmp = new Composite(this, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(cmp);
		GridDataFactory.fillDefaults().grab(true, true).span(2, 1).applyTo(cmp);

		// Runs last in the constructor, after the bindings have set their initial enabled states,
		// so a connected container leaves every input disabled. getControl reaches the inner
		// widget of each TextWithDecorator.
		if (wizardContainer.isConnected())
		{
			Arrays.asList(btnEnableSSH, txHost.getControl(), spPort, spTimeout, txUserName.getControl(), txPwd.getControl(), btnEnableCa, txCertFile.getControl(), btCertFile, txPassphrase.getControl())
					.forEach((w) -> w.setEnabled(false));
		}
	}

	@Override
	public Collection<Binding> getBindings()
	{
		return bindings;
	}

	@Override
	public Optional<Control> getInitialControl()
	{
		return Optional.of(btnEnableSSH);
	}

	/**
	 * Opens an SWT open-file dialog preset to the current certificate path. A null result from
	 * open, as on cancel, leaves the bean unchanged.
	 */
	private final class SelectCertificateAction implements Action
	{
		private final ConnectionSSHBean sshSettings;

		private SelectCertificateAction(final ConnectionSSHBean sshSettings)
		{
			this.sshSettings = sshSettings;
		}

		@Override
		public void execute()
		{
			FileDialog fdFile = new FileDialog(getShell(), SWT.OPEN);
			fdFile.setText("Certificate Authorization");
			fdFile.setFileName(sshSettings.getCertificate());
			String path = fdFile.open();
			if (path != null)
			{
				sshSettings.setCertificate(path);
			}
		}
	}
}
