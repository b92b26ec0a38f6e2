/*
 * Provides the page where tables and views are chosen for a PostgreSQL view's SELECT. It sets the
 * page description and supplies a cell-editor validation provider whose name validator is the
 * PostgreSQL alias validator.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.IScopeable;
import com.raldaro.toad.postgre.ui.wizards.model.validators.ValidatorPgObjectAliasValue;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;
import com.raldaro.toad.ui.wizards.view.NewViewDbStoragesPage;

import org.eclipse.core.databinding.validation.IValidator;

public class PgNewViewQueryDbStoragesPage extends NewViewDbStoragesPage {

  private static final String SELECT_TABLES_VIEWS_FOR_YOUR_SELECT = "Select tables and views for your SELECT";

  public PgNewViewQueryDbStoragesPage(String pageName) {
    super(pageName);
    setDescription(SELECT_TABLES_VIEWS_FOR_YOUR_SELECT);
  }

  @Override
  protected SingleColumnValidationStatusProvider createCellEditorValidationStatusProvider() {
    // createGenuineValidator supplies a new ValidatorPgObjectAliasValue, and castRawNameValidator
    // accepts only that class. Unlike the columns page, no duplicate-check flags are adjusted
    // here.
    return new SingleColumnValidationStatusProvider(2) {
      @Override
      protected ValidatorDbObjectNameValue<INameable> castRawNameValidator(IValidator validator) {
        // Any other validator type throws ClassCastException naming both classes.
        if (validator instanceof ValidatorPgObjectAliasValue) {
          return (ValidatorDbObjectNameValue<INameable>) validator;
        } else {
          throw new ClassCastException("Cannot cast class " + validator.getClass() + " to registered class "
              + ValidatorPgObjectAliasValue.class);
        }
      }

      @Override
      protected ValidatorDbObjectNameValue<IScopeable> createGenuineValidator() {
        return new ValidatorPgObjectAliasValue();
      }
    };
  }
}
