/*
 * Adds the PostgreSQL-specific rows to the shared connection settings form: a Database field and
 * an optional domain username field, each a TextWithDecorator bound to a property of the bean's
 * connection settings. Their bindings go into the inherited bindings list, and the Database
 * control also joins the inherited controlsToBeDisabled list. The Database value is stored in the
 * defaultSchema property, which the Pg convertors map to the connection's db.
 */
package com.raldaro.toad.postgre.ui.factory.connection;

import com.raldaro.toad.ui.connection.wizards.ConnectionBean;
import com.raldaro.toad.ui.connection.wizards.ConnectionSettingsComposite;
import com.raldaro.toad.ui.connection.wizards.IConnectionWizardContainer;
import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.widgets.TextWithDecorator;
import com.raldaro.toad.util.string.Str;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

public class PgConnectionSettingsComposite extends ConnectionSettingsComposite
{
	public PgConnectionSettingsComposite(Composite parent, DataBindingContext bindingContext, ConnectionBean connectionBean,
			IConnectionWizardContainer wizardContainer, IValidator nameValidator)
    {
		super(parent, bindingContext, connectionBean, wizardContainer, nameValidator);
	}

	protected void createDatabaseAndSchemaSection(DataBindingContext bindingContext, ConnectionBean connectionBean,
			IConnectionWizardContainer wizardContainer)
	{
		// Database
		LabelFactory.createLabel(this,"&Database:");
		TextWithDecorator txSchema = new TextWithDecorator(this, SWT.NONE, "connection.pg.settings.database");
		txSchema.setMessage("Recommended");
		GridDataFactory.fillDefaults().grab(true, false).applyTo(txSchema);
		// An empty database name gives a warning rather than an error, so the field is flagged as
		// recommended while the empty value still reaches the bean; a non-empty name is OK.
		bindings.add(DataBindingFactory.bindTextModify(bindingContext, txSchema, connectionBean.getConnectionSettings(),
				"defaultSchema", value -> 
					Str.isEmpty((String) value) ? ValidationStatus.warning("Database is not selected.") : ValidationStatus.ok())
				);
		// The enabled state follows the customConnectionString setting through
		// booleanNegConvertor.
		bindings.add(DataBindingFactory.bindEnabled(bindingContext, txSchema, connectionBean.getConnectionSettings(),
				"customConnectionString", null,
				new UpdateValueStrategy().setConverter(booleanNegConvertor)));
		controlsToBeDisabled.add(txSchema.getControl());
		
	}

	protected void createDomainSection(DataBindingContext bindingContext, ConnectionBean connectionBean)
	{
		// Domain username
		// Domain username - label
		LabelFactory.createLabel(this,"");

		// Domain username - text box with decorator
		TextWithDecorator txDomainUserName = new TextWithDecorator(this, SWT.NONE, "connection.common.settings.domainUsername") {
			@Override
			public void showDecorator(Image image, String message)
			{
				// don't show tooltip
				super.showDecorator(image, message);
				// Clearing the control's own tooltip after the superclass runs leaves the
				// DefaultToolTip below as the only hint shown on hover.
				getControl().setToolTipText("");
			}
		};
		txDomainUserName.setMessage("Enter your domain username. (optional)");
		GridDataFactory.fillDefaults().grab(true, false).applyTo(txDomainUserName);
		DefaultToolTip domainTooltip = new DefaultToolTip(txDomainUserName.getControl());
		domainTooltip.setText("If you use domain authentication, enter your domain user name,\nfor example, username@domain. (optional)");
		// The popup is offset 10 by 12 pixels from the pointer and appears with no delay.
		domainTooltip.setShift(new Point(10, 12));
		domainTooltip.setPopupDelay(0);
		domainTooltip
				.setBackgroundColor(JFaceResources.getColorRegistry().get("com.raldaro.toad.theme.TOOLTIP_BACKGROUND"));

		// Domain username - binding
		bindings.add(DataBindingFactory.bindTextModify(bindingContext, txDomainUserName,
				connectionBean.getConnectionSettings(), "domainUsername"));
	}
}
