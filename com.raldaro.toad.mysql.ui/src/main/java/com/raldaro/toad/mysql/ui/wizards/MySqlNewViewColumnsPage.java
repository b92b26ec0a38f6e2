/*
 * Gives the view-columns page a cell-editor validation provider that checks column aliases with
 * the MySQL alias validator. On each edit it turns the duplicate-name checks, both local and
 * against the database, on or off depending on whether the edited query column is in the select.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.IScopeable;
import com.raldaro.toad.mysql.ui.wizards.model.validators.ValidatorMySqlObjectAliasValue;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;
import com.raldaro.toad.ui.wizards.model.view.WQueryColumn;
import com.raldaro.toad.ui.wizards.view.NewViewColumnsPage;

import org.eclipse.core.databinding.validation.IValidator;

public class MySqlNewViewColumnsPage extends NewViewColumnsPage {

    public MySqlNewViewColumnsPage(String pageName) {
        super(pageName);
    }

    @Override
    protected SingleColumnValidationStatusProvider createCellEditorValidationStatusProvider() {
        return new SingleColumnValidationStatusProvider(3) {
            @Override
            protected ValidatorDbObjectNameValue<INameable> castRawNameValidator(IValidator rawValidator) {
                // Accepts only the MySQL alias validator and throws ClassCastException naming both
                // classes for anything else.
                if(rawValidator instanceof ValidatorMySqlObjectAliasValue) {
                    return (ValidatorDbObjectNameValue<INameable>) rawValidator;
                } else {
                    throw new ClassCastException(new StringBuilder("Cannot cast class ")
                            .append(rawValidator.getClass())
                            .append(" to registered class ")
                            .append(ValidatorMySqlObjectAliasValue.class).toString());
                }
            }

            @Override
            protected ValidatorDbObjectNameValue<IScopeable> createGenuineValidator() {
                // This is the validator type that castRawNameValidator expects to receive back.
                return new ValidatorMySqlObjectAliasValue();
            }

            @Override
            protected void initializeCurrentValidator(IValidator rawValidator) {
                super.initializeCurrentValidator(rawValidator);

                ValidatorDbObjectNameValue<INameable> nameValidator = castRawNameValidator(rawValidator);
                // A column outside the select skips both duplicate checks, so its alias may repeat
                // an existing name.
                boolean checkDuplicities = ((WQueryColumn )currentData.getEditingItem()).getIsInSelect();

                nameValidator.setIsCheckLocalDuplicateNeeded(checkDuplicities);
                nameValidator.setIsCheckDatabaseDuplicateNeeded(checkDuplicities);
            }
        };
    }
}
