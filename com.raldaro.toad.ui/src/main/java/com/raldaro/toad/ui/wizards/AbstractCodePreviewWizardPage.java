/*
 * A wizard page base that owns its own data binding context, accepts only a CodePreviewWizard as
 * its wizard, and exposes the context's validation status providers.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.ui.dialogs.ICodePreviewWizardPage;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.IDataBindingValidationProvider;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.wizard.IWizard;

public abstract class AbstractCodePreviewWizardPage extends TWizardPage implements
		IDataBindingValidationProvider, ICodePreviewWizardPage
{
	private final DataBindingContext bindingContext = new DataBindingContext();

	protected AbstractCodePreviewWizardPage(String pageName)
	{
		super(pageName);
	}
	
	/**
	 * Returns null here, so by default there is no cell-level validation provider.
	 */
	public CellEditorValidationStatusProvider getCurrentCellValidationProvider()
	{
		return null;
	}
	
	@Override
	public CodePreviewWizard getWizard()
	{
		return (CodePreviewWizard)super.getWizard();
	}
	
	@Override
	public void setWizard(IWizard newWizard)
	{
		// Any other wizard type is rejected with IllegalArgumentException, which keeps the cast in
		// getWizard valid.
		if (newWizard instanceof CodePreviewWizard)
		{
			super.setWizard(newWizard);
		}
		else
		{
			throw new IllegalArgumentException("Wizard must be instance of CodePreviewWizard");
		}
	}
	
	

	@Override
	public final IObservableList<?> getValidationStatusProviders() 
	{
		final DataBindingContext bindingContext = getBindingContext();
		// The field is never null, so this branch only matters if a subclass overrides
		// getBindingContext to return null; then macOS gets an empty list and other platforms get
		// null.
		if (bindingContext == null)
		{
			if (Util.isMac()) { return new WritableList(); }
			return null;			
		}
		else
		{
			return getBindingContext().getValidationStatusProviders();
		}
	}
	
	@Override
	public DataBindingContext getBindingContext()
	{
		return bindingContext;
	}		
}
