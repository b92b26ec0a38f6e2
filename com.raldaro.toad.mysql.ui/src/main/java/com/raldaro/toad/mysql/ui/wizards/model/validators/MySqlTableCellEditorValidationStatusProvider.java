/*
 * Supplies cell editor validation for a table list in which only the column at index 2 is
 * validated, as a MySQL table name checked against the other items. One shared validator is kept,
 * and fresh copies are either blank or cloned from it. The unique items and dialog given through
 * the setters are handed to whichever validator is initialized.
 */
package com.raldaro.toad.mysql.ui.wizards.model.validators;

import com.raldaro.toad.ui.converter.IWConvertableObject;
import com.raldaro.toad.ui.wizards.model.validators.CellEditorValidationStatusProvider;

import java.util.List;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.jface.dialogs.TitleAreaDialog;

public class MySqlTableCellEditorValidationStatusProvider extends CellEditorValidationStatusProvider {

    private final ValidatorExportMySqlTableNameValue mySqlExportTableNameValidator = new ValidatorExportMySqlTableNameValue();

    private List<IWConvertableObject> uniqueItems;

    private TitleAreaDialog dialog;

    protected IValidator createCurrentValidator() {
        // Other cells get no validator.
        if (currentData.getCellIndex() == 2) {
            return mySqlExportTableNameValidator;
        }
        return null;
    }

    /**
     * Returns a new validator with no properties set, unlike makeCurrentValidatorCopy, which
     * copies them from the shared one.
     */
    protected final IValidator createCurrentValidatorCopy() {
        if (currentData.getCellIndex() == 2) {
            return new ValidatorExportMySqlTableNameValue();
        }
        return null;
    }

    protected void initializeCurrentValidator(final IValidator validator) {

        if (currentData.getCellIndex() == 2) {

            ValidatorExportMySqlTableNameValue nameValidator = (ValidatorExportMySqlTableNameValue) validator;

            // Uses the unique items and dialog as they are set at this moment, so the setters must
            // run first or null is passed.
            nameValidator.setCurrentValidatingItem((IWConvertableObject) currentData.getEditingItem());

            nameValidator.setUniqueItems(uniqueItems);
            nameValidator.setDialog(dialog);

            nameValidator.setCurrentValueBinding(this);
        }
    }

    @Override
    protected IValidator makeCurrentValidatorCopy() {

        if (currentData.getCellIndex() == 2) {
            ValidatorExportMySqlTableNameValue result = new ValidatorExportMySqlTableNameValue();
            result.assignProperties(mySqlExportTableNameValidator);
            return result;
        } else {
            return super.makeCurrentValidatorCopy();
        }
    }

    public final void setDialog(final TitleAreaDialog dialog) {
        this.dialog = dialog;
    }

    public final void setUniqueItems(final List<IWConvertableObject> uniqueItems) {
        this.uniqueItems = uniqueItems;
    }
}
