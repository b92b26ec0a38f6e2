/*
 * Wizard page titled New Connection that asks the database system's connection wizard factory for
 * the details composite. It passes along the name validator given at construction.
 */
package com.raldaro.toad.ui.connection.wizards;

import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.connection.IConnectionWizardFactory;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.swt.widgets.Composite;

public class ConnectionDetailsPage extends AbstractConnectionPage {
	public static final String ID = "connection.details";
	
	/**
	 * Kept until createContents runs, then handed to the factory so the details form can validate
	 * the name field.
	 */
	private final IValidator connectionNameValidator;
	
	public ConnectionDetailsPage(ConnectionBean connectionBean, IValidator connectionNameValidator) {
		super("Connection Details", connectionBean);
		
		setTitle("New Connection");
		setDescription("Define Connection Details ");
		
		this.connectionNameValidator = connectionNameValidator;
	}
	
	@Override protected IConnectionComposite createContents(DatabaseSystem databaseSystem, DataBindingContext bindingContext, Composite container) {
		IConnectionWizardFactory factory = DatabaseSystemUIFactories.getFactory(databaseSystem).getConnectionWizardFactory();
		return factory.createConnectionDetailsPage(
				connectionBean, container, bindingContext, getWizardContainer(), connectionNameValidator);
	}
	
	/**
	 * Returns ID, "connection.details".
	 */
	@Override public String getPageId() {
		return ID;
	}
}
