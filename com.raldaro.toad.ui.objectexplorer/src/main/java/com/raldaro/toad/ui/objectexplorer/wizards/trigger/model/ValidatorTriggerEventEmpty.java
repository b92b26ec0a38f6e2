/*
 * Checks that at least one of a set of SWT buttons is selected, ignoring the Boolean being
 * validated; with no buttons set it returns null and reports no error.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.trigger.model;

import com.raldaro.toad.ui.wizards.model.validators.ValidatorObjectFieldValue;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.widgets.Button;

public class ValidatorTriggerEventEmpty extends ValidatorObjectFieldValue<Boolean> {

    private Button flags[];

    private IStatus checkEmpty() {
	if (flags == null) {
	    return null;
	}
	// An empty array falls through to the error, since no selected button is found.
	for (Button flag : flags) {
	    if (flag.getSelection()) {
		return null;
	    }
	}
	return ValidationStatus.error("At least one Event must be selected.");
    }

    public Button[] getCurrentValidatingTrigger() {
	return flags;
    }

    @Override
    protected IStatus getValidatorStatus(Boolean value) {
	return checkEmpty();
    }

    public void setCurrentValidatingButtons(Button[] flags) {
	this.flags = flags;
    }

}
