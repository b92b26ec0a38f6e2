/*
 * Abstract base for title-area dialogs with progress that edit one object inside the new-object
 * wizard. Validation status comes straight from the dialog's binding context. The caller passes
 * the shared structure through setWizardStructure, and subclasses fill their fields from an object
 * in loadCurrentObject.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialogWithProgress;
import com.raldaro.toad.ui.wizards.model.WDbCommentedObject;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbObjectWizardStructure;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.IDataBindingValidationProvider;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.swt.widgets.Shell;

public abstract class NewDbObjectWizardPageDialog extends StatusTitleAreaDialogWithProgress
		implements IDataBindingValidationProvider {
	/**
	 * Custom dialog ID that subclasses can use for a button or return code alongside the standard
	 * ones.
	 */
	public static final int OK_ADD_ID = 666;
	protected NewSchemaBrowserDbObjectWizardStructure wizardStructure;

	public NewDbObjectWizardPageDialog(Shell parenShell) {
		super(parenShell);
	}

	@Override
	public CellEditorValidationStatusProvider getCurrentCellValidationProvider() {
		return null;
	}

	@Override
	public IObservableList getValidationStatusProviders() {
		// Returns the binding context's own observable list, so providers bound later show up in
		// it.
		return getBindingContext().getValidationStatusProviders();
	}

	/**
	 * Loads the given object into the wizard dialog page
	 */
	public abstract void loadCurrentObject(WDbCommentedObject dbObject);

	public void setWizardStructure(NewSchemaBrowserDbObjectWizardStructure values) {
		wizardStructure = values;
	}
}
