package com.raldaro.toad.ui.wizards.model.validators;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * <p>Validator for testing that the return type field of a new function cannot be empty.</p>
 */
public final class ValidatorFunctionReturnTypeValue extends ValidatorObjectFieldValue<String>
{

   private static final String errorReturnTypeEmpty = "Return type is empty.";

   /**
    * Checks whether the specified value is an empty string and returns the error status, if the check failed.
    * @param newValue  the value to be checked.
    * @return the error status or null if the check passed
    */
   private IStatus checkEmpty(final String newValue)
   {
      // check the value to be non-empty
      if (newValue.length() == 0)
      {
         // Only a zero-length value fails; whitespace-only values pass, and null throws.
         return ValidationStatus.error(ValidatorFunctionReturnTypeValue.errorReturnTypeEmpty);
      }

      return null;
   }

   @Override
   protected IStatus getValidatorStatus(final String newValue)
   {
      // check whether the name is an empty string
      IStatus validationStatus = this.checkEmpty(newValue);

      // A null result means the value is valid; validate turns it into an OK status.
      return validationStatus;
   }

}
