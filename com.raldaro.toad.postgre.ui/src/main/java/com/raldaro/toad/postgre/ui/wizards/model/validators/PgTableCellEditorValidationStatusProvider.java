/*
 * Validates cells of a table editor where only column index 2, the table name, gets a
 * ValidatorExportPgTableNameValue; other columns get no validator here. setDialog and
 * setUniqueItems store values that initializeCurrentValidator pushes into the validator, along
 * with the edited item and this provider.
 */
package com.raldaro.toad.postgre.ui.wizards.model.validators;

import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.converter.IWSqlConvertableObject;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;

import java.util.List;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.dialogs.TitleAreaDialog;

public class PgTableCellEditorValidationStatusProvider extends
	CellEditorValidationStatusProvider {
	
	/**
	 * Shared instance returned by createCurrentValidator and used as the template that
	 * makeCurrentValidatorCopy copies.
	 */
	private final ValidatorExportPgTableNameValue pgExportTableNameValidator =
		new ValidatorExportPgTableNameValue();
	
    private List<IWConvertableObject> uniqueItems;
	
	private TitleAreaDialog dialog;
	
	@Override
	protected IValidator createCurrentValidator() {
		if (currentData.getCellIndex() == 2) {
			return pgExportTableNameValidator;
		}
		
		return null;
	}
	
	@Override
	protected final IValidator createCurrentValidatorCopy() {
		if (currentData.getCellIndex() == 2) {
			// Unlike makeCurrentValidatorCopy, this copy is fresh and carries none of the
			// template's properties.
			return new ValidatorExportPgTableNameValue();
		}
		
		return null;
	}
	
	@Override
	protected void initializeCurrentValidator(final IValidator validator) {
		if (currentData.getCellIndex() == 2) {
			final ValidatorExportPgTableNameValue nameValidator =
				(ValidatorExportPgTableNameValue)validator;
			// The edited item must be an IWSqlConvertableObject, or this cast throws.
			nameValidator.setCurrentValidatingItem((IWSqlConvertableObject)currentData.getEditingItem());
			nameValidator.setUniqueItems(uniqueItems);
			nameValidator.setDialog(dialog);
			nameValidator.setCurrentValueBinding(this);
		}
	}

	@Override
	protected IValidator makeCurrentValidatorCopy() {
		if (currentData.getCellIndex() == 2) {
			final ValidatorExportPgTableNameValue result =
				new ValidatorExportPgTableNameValue();
			result.assignProperties(pgExportTableNameValidator);
			return result;
		}

		// Columns other than 2 fall back to the inherited copy.
		return super.makeCurrentValidatorCopy();
	}

	public final void setDialog(final TitleAreaDialog value) {
		dialog = value;
	}

	public final void setUniqueItems(final List<IWConvertableObject> value) {
		uniqueItems = value;
	}
}
