package com.raldaro.toad.ui.wizards.model.validators;

import com.raldaro.toad.ui.wizards.model.IWSequenceObject;

import org.eclipse.core.runtime.IStatus;

/**
 * <p>The validator used to verify the value of the field of sequence
 * with respect to the notion of the acceptable name of the sequence.</p>
 */
public abstract class ValidatorSequenceFieldValue<E extends IWSequenceObject> extends ValidatorObjectFieldValue<String>
{
   /** The element the value of which is currently validating. */
   protected E currentValidatingItem;

   /**
    * The setter method for the {@link #currentValidatingItem} field.
    * @param value  the value to assign; null values are ignored
    */
   public final void setCurrentValidatingItem(final E value)
   {
      // A null argument is ignored, so the last item that was set stays current.
      if (value == null)
      {
         return;
      }
      this.currentValidatingItem = value;
      return;
   }

   /**
    * Checks that specified value has acceptable format.
    * @param fieldTitle  the table column's name to user for the error message
    * @param newValue  the new value of the checked cell
    * @return the status of the validation or null if the validation passed
    */
   protected abstract IStatus checkValue(final String fieldTitle, final Object newValue);
}
