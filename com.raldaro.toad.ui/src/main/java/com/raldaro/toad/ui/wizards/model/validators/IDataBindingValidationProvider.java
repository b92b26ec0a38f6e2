/*
 * Lets a dialog hand out its current cell validation provider and its list of validation status
 * providers for error lookup.
 */
package com.raldaro.toad.ui.wizards.model.validators;

import org.eclipse.core.databinding.observable.list.IObservableList;

public interface IDataBindingValidationProvider {

	CellEditorValidationStatusProvider getCurrentCellValidationProvider();

	IObservableList getValidationStatusProviders();
}
