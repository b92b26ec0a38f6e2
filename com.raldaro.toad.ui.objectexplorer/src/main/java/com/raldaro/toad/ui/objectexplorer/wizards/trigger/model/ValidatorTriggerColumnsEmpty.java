/*
 * Validates a Boolean field of a trigger: when the value is true, at least one column of the
 * trigger given to setFlags must be selected, or an error status results. Table triggers are
 * checked against getColumns and all others against getViewColumns. setFlags must be called before
 * validating a true value, since checkEmpty then reads the trigger without a null check.
 */
package com.raldaro.toad.ui.objectexplorer.wizards.trigger.model;

import com.raldaro.toad.ui.wizards.model.WCheckBoxDbObjectWrapper;
import com.raldaro.toad.ui.wizards.model.trigger.WTrigger;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorObjectFieldValue;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class ValidatorTriggerColumnsEmpty extends ValidatorObjectFieldValue<Boolean> {

	private WTrigger currentValidatingTrigger;

	private IStatus checkEmpty(Boolean value) {
		// The Boolean is unboxed here, so a null value throws NullPointerException.
		if (value) {
			List<WCheckBoxDbObjectWrapper> columns;
			if (hasTableColumns()) {
				columns = currentValidatingTrigger.getColumns();
			} else {
				columns = currentValidatingTrigger.getViewColumns();
			}
			for (WCheckBoxDbObjectWrapper checkBoxObjectWrapper : columns) {
				if (checkBoxObjectWrapper.getIsSelected()) {
					return null;
				}
			}
			return ValidationStatus.error("At least one column must be selected.");
		} else {
			return null;
		}
	}

	protected boolean hasTableColumns() {
		return currentValidatingTrigger.isTableTrigger();
	}

	public WTrigger getCurrentValidatingTrigger() {
		return currentValidatingTrigger;
	}

	@Override
	protected IStatus getValidatorStatus(Boolean value) {
		return checkEmpty(value);
	}

	public void setFlags(WTrigger currentValidatingTrigger) {
		this.currentValidatingTrigger = currentValidatingTrigger;
	}

}
