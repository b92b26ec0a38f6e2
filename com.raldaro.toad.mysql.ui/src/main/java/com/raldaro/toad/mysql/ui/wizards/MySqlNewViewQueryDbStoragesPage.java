/*
 * Adapts the view wizard's step for choosing tables and views to MySQL. It sets the page
 * description and supplies a cell-editor validation provider that uses
 * ValidatorMySqlObjectAliasValue, the MySQL alias validator.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.IScopeable;
import com.raldaro.toad.mysql.ui.wizards.model.validators.ValidatorMySqlObjectAliasValue;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;
import com.raldaro.toad.ui.wizards.view.NewViewDbStoragesPage;

import org.eclipse.core.databinding.validation.IValidator;

/**
 * <p>MySqlNewViewQueryDbStoragesPage class.</p>
 */
public class MySqlNewViewQueryDbStoragesPage extends NewViewDbStoragesPage {
    private static final String SELECT_TABLES_VIEWS_FOR_YOUR_SELECT = "Select tables and views for your SELECT";

    /**
     * <p>Constructor for MySqlNewViewQueryDbStoragesPage.</p>
     */
    public MySqlNewViewQueryDbStoragesPage(String pageName) {
        super(pageName);
        this.setDescription(SELECT_TABLES_VIEWS_FOR_YOUR_SELECT);
    }

    @Override
    protected SingleColumnValidationStatusProvider createCellEditorValidationStatusProvider() {
        // An anonymous provider whose two overrides restrict it to the MySQL alias validator.
        return new SingleColumnValidationStatusProvider(2) {
            @Override
            protected ValidatorDbObjectNameValue<INameable> castRawNameValidator(IValidator validator) {
                // Only a ValidatorMySqlObjectAliasValue is accepted and cast down; any other
                // validator class raises a ClassCastException that names both classes.
                if (validator instanceof ValidatorMySqlObjectAliasValue) {
                    return (ValidatorDbObjectNameValue<INameable>) validator;
                } else {
                    throw new ClassCastException("Cannot cast class " + validator.getClass()
                            + " to registered class " + ValidatorMySqlObjectAliasValue.class);
                }
            }

            @Override
            protected ValidatorDbObjectNameValue<IScopeable> createGenuineValidator() {
                // Each call returns a new alias validator instance.
                return new ValidatorMySqlObjectAliasValue();
            }
        };
    }

}
