/*
 * Looks for the first error message among a dialog's validation status providers while skipping
 * the provider that is currently being checked. Only dialogs that implement
 * IDataBindingValidationProvider are searched. Any other dialog, or a null provider list, gives
 * null, and so does a search that finds no status other than OK.
 */
package com.raldaro.toad.ui.wizards.model.validators;

import java.util.Iterator;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.ValidationStatusProvider;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.TitleAreaDialog;

@Deprecated
public abstract class DataBindingValidationIterator {

	public static String getFirstErrorMessage(final TitleAreaDialog dialog, final ValidationStatusProvider currentValueValidation) {
		if (!(dialog instanceof IDataBindingValidationProvider)) {
			return null;
		}
		final IObservableList validationStatusProviders = ((IDataBindingValidationProvider) dialog).getValidationStatusProviders();
		if (validationStatusProviders == null) {
			return null;
		}
		for (final Iterator<?> validatorStatusProviders = validationStatusProviders.iterator(); validatorStatusProviders.hasNext();) {
			final ValidationStatusProvider currentItem = (ValidationStatusProvider) validatorStatusProviders.next();
			final IObservableList currentItemTargets = currentItem.getTargets();
			// For a Binding, any provider whose targets all lie within the binding's targets is
			// skipped. In every other case, including a provider with null targets, a provider is
			// skipped only when it is the very same object.
			if ((currentValueValidation instanceof Binding) && (currentItemTargets != null)) {
				if (currentValueValidation.getTargets().containsAll(currentItemTargets)) {
					continue;
				}
			} else if ((currentValueValidation != null) && (currentValueValidation == currentItem)) {
				continue;
			}
			// The first status in list order whose severity is anything other than OK supplies the
			// message.
			final IStatus currentStatus = currentItem.getValidationStatus().getValue();
			if (!currentStatus.isOK()) {
				return currentStatus.getMessage();
			}
		}
		return null;
	}
}
