/*
 * Checks an index column count: a null value passes, fewer than 1 or more than 32 is an error, and
 * any count from 1 to 32 passes.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.index;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class NewIndexWizardColumnsValidator implements IValidator {
  
  @Override
  public IStatus validate(Object value) {
    if (value == null)  {
      return ValidationStatus.ok();      
    }
    
    // A non-Integer value throws ClassCastException; for example, 0 fails the first check and 33
    // fails the second.
    int numberOfColumns = (Integer) value;
    if (numberOfColumns < 1) {
      return ValidationStatus.error("Index must have at least one index column defined");
    } else if (numberOfColumns > 32) {
      return ValidationStatus.error("Maximum number of index columns is 32");
    } else {
      return ValidationStatus.ok();
    }
  }
}
