/*
 * Base for refactoring wizard pages with a code preview: it sets the EMPTY_32 page image, narrows
 * getWizard to CodePreviewWizard and gives each page its own DataBindingContext.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.ui.dialogs.ICodePreviewWizardPage;
import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.ltk.ui.refactoring.RefactoringWizardPage;

public abstract class TRefactoringWizardPage extends RefactoringWizardPage implements ICodePreviewWizardPage {

	public TRefactoringWizardPage(String name, boolean isRefactoring) {
		super(name, isRefactoring);
		setImageDescriptor(ImageAdapter.EMPTY_32.getImageDescriptor());
	}
	
	@Override
	public CodePreviewWizard getWizard(){
		// Throws ClassCastException if the page sits in any wizard that is not a
		// CodePreviewWizard.
		return (CodePreviewWizard) super.getWizard();
	}

	/**
	 * Created once per page instance, so bindings are never shared between pages.
	 */
	DataBindingContext dataBindingContext = new DataBindingContext();
	
	@Override
	public DataBindingContext getBindingContext() {
		return dataBindingContext;	
	}

}
