package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.wizards.CodePreviewWizard;

import org.eclipse.jface.wizard.IWizardPage;

/*
 * interface for all wizard pages, which supports live code preview
 */
public interface ICodePreviewWizardPage extends IWizardPage, ICodePreviewObservableValuesProvider 
{
	/**
	 * This narrows the wizard type so the page can reach preview features of CodePreviewWizard.
	 */
	@Override
	CodePreviewWizard getWizard();
}
