/*
 * Builds a two-column advanced-settings form: an overridable host/port hook, a description field,
 * and an options group with autocommit and restore-previous-work checkboxes, all bound to the
 * ConnectionDetailsBean. Each helper adds its binding to the shared bindings list that getBindings
 * returns. Rows appear on screen in the order the constructor creates them, because GridLayout
 * places children in creation order.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.ui.databinding.DataBindingFactory;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.widgets.TextWithDecorator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public class ConnectionDetailedSettingsComposite extends Composite implements IConnectionComposite {
	private final Collection<Binding> bindings = new ArrayList<>();
	
	public ConnectionDetailedSettingsComposite(Composite parent, DataBindingContext bindingContext, final ConnectionBean connectionBean, IConnectionWizardContainer wizardContainer) {
		super(parent, SWT.NONE);
		setLayout(GridLayoutFactory.fillDefaults().numColumns(2).create());
		setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		
		// Subclasses add rows here, ahead of the description. The list passed in is the same
		// bindings field that getBindings returns, so bindings added here are reported too.
		hostPortAdditions(this, connectionBean, bindingContext, bindings, wizardContainer);
		description(this, connectionBean, bindingContext, bindings, wizardContainer);
		
		// Autocommit & restore previous work
		Group optionsGroup = new Group(this, SWT.NONE);
		optionsGroup.setText("Options:");
		GridLayoutFactory.fillDefaults().margins(10, 5).applyTo(optionsGroup);
		GridDataFactory.fillDefaults().span(2, 1).applyTo(optionsGroup);
		createAutoCommitBtn(optionsGroup, bindingContext, connectionBean);
		// The restore checkbox is bound to restorePreviousWork just below, after the autocommit
		// hook has added its own binding.
		final Button btnRestore = ButtonFactory.createCheckBox(optionsGroup, "Restore previous wor&k after login");
		
		// Bindings
		bindings.add(DataBindingFactory.bindSelection(bindingContext, 
				btnRestore, connectionBean.getConnectionDetails(), "restorePreviousWork"));
		
		// Empty filler spanning both columns that takes up the remaining vertical space, keeping
		// the rows above at the top.
		final Composite cmp = new Composite(this, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(cmp);
		GridDataFactory.fillDefaults().grab(true, true).span(2, 1).applyTo(cmp);
	}

	/**
	 * The base version adds nothing. An override runs during construction, before subclass field
	 * initializers, so it should rely only on its parameters.
	 */
	protected void hostPortAdditions(Composite container, final ConnectionBean connectionBean, DataBindingContext bindingContext, 
			Collection<Binding> bindings, IConnectionWizardContainer wizardContainer) {
		
	}

	/**
	 * Creates its label and text on this composite, sets the message Optional on the text and
	 * binds it to the description property.
	 */
	private void description(ConnectionDetailedSettingsComposite container, final ConnectionBean connectionBean,
			DataBindingContext bindingContext, Collection<Binding> bindings, IConnectionWizardContainer wizardContainer) {
		LabelFactory.createLabel(this, "&Description:");
		TextWithDecorator txDescription = new TextWithDecorator(this, SWT.NONE, "connection.common.settings.description");
		txDescription.setMessage("Optional");
		GridDataFactory.fillDefaults().grab(true, false).applyTo(txDescription);
		
		bindings.add(DataBindingFactory.bindTextModify(bindingContext, 
				txDescription, connectionBean.getConnectionDetails(), "description"));
	}
	
	/**
	 * Protected so subclasses can replace the autocommit control. It runs from the constructor,
	 * and its binding goes into the shared list.
	 */
	protected void createAutoCommitBtn(Composite parent, DataBindingContext bindingContext, final ConnectionBean connectionBean) {
		final Button btnAutocommit = ButtonFactory.createCheckBox(parent, "Enable &AutoCommit");
		bindings.add(DataBindingFactory.bindSelection(bindingContext, 
				btnAutocommit, connectionBean.getConnectionDetails(), "enableAutocommit"));
	}
	
	@Override public Collection<Binding> getBindings() {
		return bindings;
	}
	
	/**
	 * Returns empty, so this form names no control to receive the initial focus.
	 */
	@Override public Optional<Control> getInitialControl() {
		return Optional.empty();
	}
	
}
