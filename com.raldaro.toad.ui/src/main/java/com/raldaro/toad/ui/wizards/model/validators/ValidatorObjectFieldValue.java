package com.raldaro.toad.ui.wizards.model.validators;

import com.raldaro.toad.ui.wizards.model.structure.IWizardStructureProvider;
import com.raldaro.toad.util.string.Str;

import org.eclipse.core.databinding.ValidationStatusProvider;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;

/**
 * <p>The abstract class for the validators with the given field values.</p>
 */
public abstract class ValidatorObjectFieldValue<T> implements IValidator
{
   /** @deprecated Will be deleted, as soon as the old wizard implementation removed. */
   @Deprecated
   private TitleAreaDialog dialog;

   /** @deprecated Will be deleted, as soon as the old wizard implementation removed. */
   @Deprecated
   private ValidationStatusProvider currentValueValidation;

   /**
    * Assigns this field validator the field values of the specified validator.
    * @param otherValidator  the instance of the validator to extract field values from
    */
   public void assignProperties(final ValidatorObjectFieldValue<T> otherValidator)
   {
      // assign values of the fields
      this.dialog = otherValidator.dialog;
      // Copies the references, so both validators update the same dialog.
      this.currentValueValidation = otherValidator.currentValueValidation;
      return;
   }

   /**
    * <p>The dialog validator duplicate for the overall validation of all the fields inside the wizard.</p>
    * 
    * <p>It is used for the situations of clearing the other fields' error caused by the one field validation error.</p>
    * @return the dialog validation status to be used as general validation status for the wizard
    */
   private String getDialogValidationStatus()
   {
      // Looks through the other bindings, so that clearing one field's error does not hide errors
      // still present on other fields.
      return DataBindingValidationIterator.getFirstErrorMessage(this.dialog, this.currentValueValidation);
   }

   /**
    * Return the status of this field validation.
    * @return the current status for the field value
    */
   protected abstract IStatus getValidatorStatus(T newValue);

   /**
    * Sets the specified data binding as that to which the currently editing data bind is linked.
    * @param bindingContext  the non-null value to assign
    */
   @Deprecated
   public final void setCurrentValueBinding(final ValidationStatusProvider bindingContext)
   {
      // the old implementation re-scanning the dialog (should be removed) 
      //(and the dialog has nothing to do with the cell editor or table viewer)
      this.currentValueValidation = bindingContext;
      return;
   }

   /**
    * @param newDialog  the non-null value to assign
    */
   @Deprecated
   public final void setDialog(final TitleAreaDialog newDialog)
   {
      // the old implementation re-scanning the dialog (should be removed) 
      //(and the dialog has nothing to do with the cell editor or table viewer)
      this.dialog = newDialog;
      return;
   }

   /**
    * When the cell editor is used outside the wizard, the method does nothing.
    * If the wizard is opened, executes changes in the wizard page and wizard corresponding to the validation state.
    * @param currentStatus  the non-null validation status
    */
   private void setDialogStatus(final IStatus currentStatus)
   {
      // A null dialog means use in a cell editor, where only the returned status matters.
      if (this.dialog == null)
      {
         // the validator is being used in the cell editor
         return;
      }
      // else - the validator is being used in the wizard

      String errorMessage = null;

      // if the OK status may mean the dialog does not have errors on the other fields 
      //(because it has not overwritten the field error messages with OK status message)
      if (currentStatus.isOK())
      {
         // get the errors on other fields
         errorMessage = this.getDialogValidationStatus();
      }
      else
      {
         errorMessage = currentStatus.getMessage();
      }

      // update the message panel of the dialog
      this.dialog.setErrorMessage(errorMessage);

      // if the validator is used in the wizard
      if (this.dialog instanceof WizardDialog)
      {
         // also update the error status of the wizard's page
         this.setWizardPageStatus(errorMessage);
      }
   }

   /**
    * Sets the error message of the current wizard page and updates the page's "page complete" state.
    * Also checks to be sure that IWizardStructureProvider.getWizardStructure() has been implemented for the wizard hosting the current wizard page.
    * If so, it also sets the information complete state of the wizard structure object
    * @param errorMessage  the error message to show or an empty value if there is no error
    */
   private void setWizardPageStatus(final String errorMessage)
   {
      WizardDialog wizard = (WizardDialog) this.dialog;
      if (wizard.getCurrentPage() == null)
      {
         return;
      }
      else
      {
         // The page is complete only when no error message is left, including errors from other
         // fields.
         boolean isWizardInformationComplete = Str.isEmpty(errorMessage);
         if (wizard.getCurrentPage() instanceof WizardPage)
         {
            WizardPage currentPage = (WizardPage) (wizard.getCurrentPage());
            currentPage.setErrorMessage(errorMessage);
            currentPage.setPageComplete(isWizardInformationComplete);
         }

         // if we can get the wizard structure of this wizard page
         if (wizard.getCurrentPage().getWizard() instanceof IWizardStructureProvider)
         {
            ((IWizardStructureProvider) wizard.getCurrentPage().getWizard()).getWizardStructure().setIsInformationComplete(isWizardInformationComplete);
         }
      }
   }

   /**
    * An unchecked cast; a value of the wrong type fails inside getValidatorStatus, not here.
    */
   @SuppressWarnings("unchecked")
   @Override
   public final IStatus validate(final Object newValue)
   {
      // cast the value to the expected type
      T castedValue = (T) newValue;
      // Subclasses return null for valid input; it is replaced by an OK status below so callers
      // never get null.
      IStatus currentStatus = this.getValidatorStatus(castedValue);

      // if no validation status has been reported, that means the validation was okay
      if (currentStatus == null)
      {
         // set the OK status for completeness of the states
         currentStatus = ValidationStatus.ok();
      }

      // update the dialog with the obtained status
      // in order to clear the error status of the previous title area's message
      // after the edit of the wrong value into the good one
      this.setDialogStatus(currentStatus);
      return currentStatus;
   }

}
