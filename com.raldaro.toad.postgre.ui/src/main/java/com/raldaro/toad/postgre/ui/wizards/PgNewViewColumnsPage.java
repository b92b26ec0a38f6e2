/*
 * Customises the view-columns page so that column aliases are checked by the PostgreSQL alias
 * validator. Duplicate-name checks, both local and against the database, are switched on only for
 * columns that are part of the SELECT list.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.IScopeable;
import com.raldaro.toad.postgre.ui.wizards.model.validators.ValidatorPgObjectAliasValue;
import com.raldaro.toad.ui.wizards.model.validators.SingleColumnValidationStatusProvider;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;
import com.raldaro.toad.ui.wizards.model.view.WQueryColumn;
import com.raldaro.toad.ui.wizards.view.NewViewColumnsPage;

import org.eclipse.core.databinding.validation.IValidator;

public class PgNewViewColumnsPage extends NewViewColumnsPage {

  public PgNewViewColumnsPage(String pageName) {
    super(pageName);
  }

  @Override
  protected SingleColumnValidationStatusProvider createCellEditorValidationStatusProvider() {
    return new SingleColumnValidationStatusProvider(3) {
      @Override
      protected ValidatorDbObjectNameValue<INameable> castRawNameValidator(IValidator validator) {
        // Accepts only ValidatorPgObjectAliasValue. Any other validator throws ClassCastException
        // naming both classes, rather than failing on a bare cast.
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

      @Override
      protected void initializeCurrentValidator(IValidator validator) {
        super.initializeCurrentValidator(validator);
        ValidatorDbObjectNameValue<INameable> realValidator = castRawNameValidator(validator);
        // The editing item is read as a WQueryColumn. Its isInSelect flag drives both duplicate
        // checks, so a column left out of the select list is not checked for a clashing alias at
        // all.
        boolean shouldBeInSelect = ((WQueryColumn) currentData.getEditingItem()).getIsInSelect();
        realValidator.setIsCheckLocalDuplicateNeeded(shouldBeInSelect);
        realValidator.setIsCheckDatabaseDuplicateNeeded(shouldBeInSelect);
      }
    };
  }
}
