package com.raldaro.toad.ui.wizards.model.validators;

import com.raldaro.toad.ui.wizards.NewDbObjectWizard;
import com.raldaro.toad.ui.wizards.model.ITemporaryTableSupport;
import com.raldaro.toad.ui.wizards.model.structure.NewSchemaBrowserDbStorageWizardStructure;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * <p>The validator for the temporary tables.</p>
 */
public class ValidatorTemporaryTableFkConstraints implements IValidator
{
   private NewDbObjectWizard wizard;

   /** Specifies whether the validation is needed. */
   private boolean isValidationNeeded;

   /**
    * Returns an instance of the status so that it contains the information about the referential relations for the temporary table.
    * @return the status for the case when the temporary table is accompanied by referential constraints
    */
   private IStatus getReferentialWarningStatus()
   {
      String errorMessage = "The temporary table columns cannot be constrained by a referential integrity. The foreign key constraints will not be generated.";
      IStatus currentStatus = ValidationStatus.warning(errorMessage);

      return currentStatus;
   }

   /**
    * Checks whether the specified value is a temporary table type while the table has foreign key columns.
    * @param valueToBeCompared  the table type to check
    * @return true if a temporary table type is combined with foreign key columns, false otherwise
    */
   private boolean isTemporaryTableFkConstraintExisting(final Object valueToBeCompared)
   {
      // Assumes the wizard has been set and uses this structure type; otherwise this throws.
      NewSchemaBrowserDbStorageWizardStructure wizardStructure = (NewSchemaBrowserDbStorageWizardStructure) this.wizard.getWizardStructure();

      ITemporaryTableSupport storage = (ITemporaryTableSupport) wizardStructure.getNewObject();
      // A non-temporary type never warns, whatever foreign keys exist.
      if (!storage.isTemporaryTableType(valueToBeCompared))
      {
         return false;
      }

      // if there are no foreign keys columns in this object
      if (wizardStructure.getForeignKeyColumnsNavigable().isEmpty())
      {
         return false;
      }
      else
      {
         return true;
      }
   }

   /**
    * The setter method for the {@link #isValidationNeeded} field.
    * @param value  the value to assign
    */
   public final void setValidationNeeded(final boolean value)
   {
      this.isValidationNeeded = value;
      return;
   }

   /**
    * The setter method for the {@link #wizard} field.
    * @param value  the non-null value to assign
    */
   public final void setWizard(final NewDbObjectWizard value)
   {
      this.wizard = value;
      return;
   }

   @Override
   public IStatus validate(final Object valueToBeCompared)
   {
      // the validation happens only when it is enabled
      if (this.isValidationNeeded)
      {
         boolean isReferentialConstraintExisting = this.isTemporaryTableFkConstraintExisting(valueToBeCompared);
         if (isReferentialConstraintExisting)
         {
            // Only a warning, so the value is still accepted and only foreign keys are left out.
            return this.getReferentialWarningStatus();
         }
      }
      // When validation is off, the result is always OK.
      return Status.OK_STATUS;
   }
}
