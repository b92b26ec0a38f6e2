/*
 * Adapts an IObjectNameValidator to the data binding IValidator interface for names in dialogs and
 * wizards, without preloading any collections.
 */
package com.raldaro.toad.ui.wizards.model.validators;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.progress.ProgressWatcher;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

/**
 * <p>IValidator wrapping an IObjectNameValidator, that can be used to validate names in dialogs/wizards.</p>
 */
public class WizardValidatorWrapper implements IValidator
{
   private final IConnector connector;

   private final IObjectNameValidator validator;

   public WizardValidatorWrapper(IObjectNameValidator validator, IConnector connector)
   {
      this.validator = validator;
      this.connector = connector;
   }

   @Override
   public IStatus validate(Object value)
   {
      try
      {
         return validateName((String) value);
      }
      catch (InterruptedException e)
      {
         Logger.getLogger(this.getClass()).error(e);
         // An interruption from the wrapped validator is logged and reported as an error status
         // instead of propagating.
         return ValidationStatus.error("Validation interrupted");
      }
   }

   private IStatus validateName(String name) throws InterruptedException
   {
      // Passes a null container and the null progress watcher, so the wrapped validator gets no
      // model context and reports no progress.
      return validator.validate(connector, null, name, ProgressWatcher.NULL_PROGRESS_WATCHER);
   }

}
