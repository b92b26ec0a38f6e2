/*
 * Tracks validation errors for the cells of an editable viewer and exposes the worst one as an
 * observable status for Eclipse data binding. A subclass supplies and configures the validator.
 * Callers set the realm context, the current item and the cell index before they ask for the
 * status. getValidationStatus validates the current cell, stores a failing cell in a TreeMap
 * together with its own validator copy, and drops the cell once it passes. When the current cell
 * is valid, it re-checks the stored cells and reports the highest-severity error instead.
 * clearCellEditorRecords forgets one item's cells and replays validation for the rest.
 */
package com.raldaro.toad.ui.wizards.model.validators;

import com.raldaro.toad.core.plugin.IColumnViewerSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.ValidationStatusProvider;
import org.eclipse.core.databinding.observable.Observables;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class CellEditorValidationStatusProvider extends ValidationStatusProvider {

	/**
	 * Key that names one cell as the edited item plus the column index. It is mutable: currentData
	 * is reused for every lookup, so a copy is made before a key is stored.
	 */
	protected static final class CellEditorValidationStatusData implements Comparable<CellEditorValidationStatusData> {

		private IColumnViewerSupport editingItem;
		private int cellIndex;

		public CellEditorValidationStatusData() {
		}

		public CellEditorValidationStatusData(final CellEditorValidationStatusData source) {
			assignProperties(source);
		}

		public void assignProperties(final CellEditorValidationStatusData source) {
			editingItem = source.getEditingItem();
			cellIndex = source.getCellIndex();
		}

		/**
		 * The TreeMap of errors relies on this method. It orders by the item's identity hash and then
		 * by cellIndex, so each cell of an item has its own map entry; values the user edits, such as
		 * the comparing value, are left out so a key keeps its place in the map.
		 */
		@Override
		public int compareTo(final CellEditorValidationStatusData o) {
			// Integer.compare is used because subtracting two identity hashes could overflow and
			// flip the sign.
			final int result = Integer.compare(System.identityHashCode(editingItem), System.identityHashCode(o.editingItem));
			return result != 0 ? result : Integer.compare(cellIndex, o.cellIndex);
		}

		@Override
		public boolean equals(final Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			final CellEditorValidationStatusData other = (CellEditorValidationStatusData) obj;
			if (cellIndex != other.cellIndex) {
				return false;
			}
			// Items are compared by reference, matching compareTo, so two items with equal
			// contents still make different keys.
			if (editingItem == null) {
				if (other.editingItem != null) {
					return false;
				}
			} else if (editingItem != other.editingItem) {
				return false;
			}
			return true;
		}

		public int getCellIndex() {
			return cellIndex;
		}

		public IColumnViewerSupport getEditingItem() {
			return editingItem;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + cellIndex;
			result = prime * result + (editingItem == null ? 0 : editingItem.hashCode());
			return result;
		}

		public void setCellIndex(final int value) {
			cellIndex = value;
		}

		public void setEditingItem(final IColumnViewerSupport value) {
			editingItem = value;
		}
	}

	/**
	 * Value stored for each failing cell: the validator copy that rejected it and the last status
	 * that validator returned, so the cell can be re-checked later.
	 */
	protected static final class ValidationStatusData {

		private IValidator validator;
		private IStatus validationStatus;

		public final IStatus getValidationStatus() {
			return validationStatus;
		}

		public final IValidator getValidator() {
			return validator;
		}

		public final void setValidationStatus(final IStatus value) {
			validationStatus = value;
		}

		public final void setValidator(final IValidator value) {
			validator = value;
		}
	}

	/**
	 * The cell being validated. The setters change it in place, and recalculateClearedErrorChanges
	 * overwrites it while it replays the stored errors.
	 */
	protected CellEditorValidationStatusData currentData;
	/**
	 * Holds failing cells only. An entry is removed as soon as its cell validates OK, so an empty
	 * map means no known errors.
	 */
	protected Map<CellEditorValidationStatusData, ValidationStatusData> errorValidatorStatuses;
	private DataBindingContext realmContext;
	private WritableValue validationStatusObservable;
	/**
	 * Set once the current cell's status has been worked out, and cleared by
	 * calculateValidationStatus to force fresh validation. While it is set, a cell without a
	 * stored error gets no new validator and counts as OK, and a stored error reports its cached
	 * status.
	 */
	private boolean isCurrentValidationValueComputed;

	{
		currentData = new CellEditorValidationStatusData();
		errorValidatorStatuses = new TreeMap<CellEditorValidationStatusData, ValidationStatusData>();
	}

	/**
	 * Shared by every instance and created lazily in the validation realm of the first context
	 * that asks for it. It is returned whenever no item is being edited.
	 */
	private static WritableValue validationStatusOk;

	private static IObservableValue getValidationStatusOk(final DataBindingContext realmContext) {
		if (validationStatusOk == null) {
			validationStatusOk = new WritableValue(realmContext.getValidationRealm(), ValidationStatus.ok(), IStatus.class);
		}
		return validationStatusOk;
	}

	/**
	 * Clears the computed flag and then reads the status so the current cell is validated again.
	 * The observable that is returned is ignored here, because only the update it receives
	 * matters.
	 */
	public void calculateValidationStatus() {
		isCurrentValidationValueComputed = false;
		getValidationStatus().getValue();
	}

	protected abstract IValidator createCurrentValidator();

	protected abstract IValidator createCurrentValidatorCopy();

	/**
	 * Builds a fresh validator and lets the subclass configure it. It is reached only for a cell
	 * that has no stored error.
	 */
	private final IValidator getCurrentValidator() {
		final IValidator result = createCurrentValidator();
		initializeCurrentValidator(result);
		return result;
	}

	/**
	 * Returns the first status of the highest severity among the stored errors, in TreeMap key
	 * order, or OK_STATUS when the map is empty. A later status of equal severity does not replace
	 * it. Example: WARNING, ERROR, ERROR yields the first ERROR.
	 */
	private IStatus getMaxSeverityErrorStatus() {
		int maxSeverity = 0;
		IStatus maxStatus = Status.OK_STATUS;
		for (final ValidationStatusData currentItem : errorValidatorStatuses.values()) {
			final IStatus status = currentItem.getValidationStatus();
			if (status.getSeverity() > maxSeverity) {
				maxSeverity = status.getSeverity();
				maxStatus = status;
			}
		}
		return maxStatus;
	}

	@Override
	public IObservableList getModels() {
		return null;
	}

	/**
	 * Re-validates a stored cell with its own validator against the item's current value in that
	 * column, and records the new status in the entry.
	 */
	private IStatus getRecalculatedErrorValidationStatus(final Map.Entry<CellEditorValidationStatusData, ValidationStatusData> errorValidation) {
		errorValidation.getValue().setValidationStatus(errorValidation.getValue().getValidator().validate(errorValidation.getKey().getEditingItem().getMemberValue(errorValidation.getKey().getCellIndex())));
		return errorValidation.getValue().getValidationStatus();
	}

	/**
	 * Entries that now pass are removed through the iterator, so the TreeMap is not changed behind
	 * it. The worst remaining error is then reported.
	 */
	private IStatus getRecalculatedMaxSeverityError() {
		final Iterator<Map.Entry<CellEditorValidationStatusData, ValidationStatusData>> errorValidationIterator = errorValidatorStatuses.entrySet().iterator();
		while (errorValidationIterator.hasNext()) {
			final Map.Entry<CellEditorValidationStatusData, ValidationStatusData> currentItem = errorValidationIterator.next();
			if (getRecalculatedErrorValidationStatus(currentItem).isOK()) {
				errorValidationIterator.remove();
			}
		}
		return getMaxSeverityErrorStatus();
	}

	/**
	 * The map is emptied first, and then each former error cell is made current and validated
	 * again, so only the cells that still fail are put back. Afterwards currentData points at the
	 * last replayed cell. With no errors left, an existing status observable is simply set to OK.
	 */
	private void recalculateClearedErrorChanges() {
		if (errorValidatorStatuses.size() != 0) {
			final ArrayList<CellEditorValidationStatusData> cellEditingErrors = new ArrayList<CellEditorValidationStatusData>(errorValidatorStatuses.keySet());
			errorValidatorStatuses.clear();
			for (final CellEditorValidationStatusData currentItem : cellEditingErrors) {
				currentData.assignProperties(currentItem);
				calculateValidationStatus();
			}
		} else if (validationStatusObservable != null) {
			validationStatusObservable.setValue(ValidationStatus.ok());
		}
	}

	@Override
	public IObservableList getTargets() {
		// Builds a new one-element list around a new WritableValue on every call, and needs
		// realmContext to be set first.
		return Observables.staticObservableList(realmContext.getValidationRealm(), Collections.singletonList(new WritableValue()));
	}

	@Override
	public final IObservableValue getValidationStatus() {
		// With no item being edited, the shared OK observable is returned and nothing is recorded.
		if (currentData.getEditingItem() == null) {
			return getValidationStatusOk(realmContext);
		}
		// The TreeMap finds entries through compareTo, so a stored key with the same item
		// reference and cell index matches even though currentData is a different object.
		final ValidationStatusData currentValidatorStatus = errorValidatorStatuses.get(currentData);
		final IValidator currentValidator = gerCurrentValidator(currentValidatorStatus);
		IStatus resultStatus = getResultStatus(currentValidatorStatus, currentValidator);
		isCurrentValidationValueComputed = true;
		// A passing cell loses its stored entry. If other cells still fail, their statuses are
		// recomputed and the worst one is reported instead of OK. Example: cell 2 becomes valid
		// while cell 5 still has an error, so the result is cell 5's error.
		if (resultStatus.isOK()) {
			if (currentValidatorStatus != null) {
				errorValidatorStatuses.remove(currentData);
			}
			if (!errorValidatorStatuses.isEmpty()) {
				// when current value is OK there can stay another invalid values, so we need to check otherones
				resultStatus = getRecalculatedMaxSeverityError();
			}
		} else {
			registerCurrentError(currentValidatorStatus, resultStatus);
		}

		// The observable is created only once, in the validation realm when a context is set.
		// Later calls set a new value only when the status differs, which avoids change events for
		// an unchanged status.
		if (validationStatusObservable == null) {
			validationStatusObservable = realmContext == null
					? new WritableValue(resultStatus,
							IStatus.class)
					: new WritableValue(
							realmContext.getValidationRealm(),
							resultStatus,
							IStatus.class);
		} else if (!resultStatus.equals(validationStatusObservable.getValue())) {
			validationStatusObservable.setValue(resultStatus);
		}
		return validationStatusObservable;
	}

	/**
	 * A stored error brings its own validator. Otherwise a new validator is built, unless this
	 * cell was already computed; then null is returned and getResultStatus treats the cell as OK.
	 */
	private IValidator gerCurrentValidator(final ValidationStatusData currentValidatorStatus) {
		IValidator currentValidator;
		if (currentValidatorStatus == null) {
			currentValidator = isCurrentValidationValueComputed ? null : getCurrentValidator();
		} else {
			currentValidator = currentValidatorStatus.getValidator();
		}
		return currentValidator;
	}

	/**
	 * With the computed flag set and a stored entry present, the cached status is reused.
	 * Otherwise the current cell's member value is validated. A null validator gives OK.
	 */
	private IStatus getResultStatus(final ValidationStatusData currentValidatorStatus, final IValidator currentValidator) {
		IStatus resultStatus = Status.OK_STATUS;
		if (currentValidator != null) {
			if (isCurrentValidationValueComputed && (currentValidatorStatus != null)) {
				resultStatus = currentValidatorStatus.getValidationStatus();
			} else {
				final int dataIndex = currentData.getCellIndex();
				final Object memberValue = currentData.getEditingItem().getMemberValue(dataIndex);
				resultStatus = currentValidator.validate(memberValue);
			}
		}
		return resultStatus;
	}

	protected abstract void initializeCurrentValidator(IValidator validator);

	/**
	 * Gives each stored error its own validator from createCurrentValidatorCopy, configured the
	 * same way as the current one.
	 */
	protected IValidator makeCurrentValidatorCopy() {
		final IValidator result = createCurrentValidatorCopy();
		initializeCurrentValidator(result);
		return result;
	}

	/**
	 * A new entry is keyed by a copy of currentData, because currentData keeps changing. An
	 * existing entry only has its status replaced.
	 */
	private void registerCurrentError(final ValidationStatusData validatorStatus, final IStatus resultStatus) {
		ValidationStatusData currentValidatorStatus = validatorStatus;
		if (currentValidatorStatus == null) {
			currentValidatorStatus = new ValidationStatusData();
			currentValidatorStatus.setValidator(makeCurrentValidatorCopy());
			errorValidatorStatuses.put(new CellEditorValidationStatusData(currentData), currentValidatorStatus);
		}
		currentValidatorStatus.setValidationStatus(resultStatus);
	}

	/**
	 * Items are matched by identity. After removal, the remaining errors are revalidated, or the
	 * status is reset to OK when none remain.
	 */
	public void clearCellEditorRecords(final IColumnViewerSupport viewerItem) {
		final Iterator<Map.Entry<CellEditorValidationStatusData, ValidationStatusData>> iterator = errorValidatorStatuses.entrySet().iterator();
		while (iterator.hasNext()) {
			final Map.Entry<CellEditorValidationStatusData, ValidationStatusData> currentItem = iterator.next();
			if (currentItem.getKey().editingItem == viewerItem) {
				iterator.remove();
			}
		}
		// This runs even when the item had no records, so the remaining errors are re-checked in
		// either case.
		recalculateClearedErrorChanges();
	}

	public void setCurrentCellIndex(final int value) {
		this.currentData.setCellIndex(value);
	}

	public final void setCurrentEditingItem(final IColumnViewerSupport value) {
		currentData.setEditingItem(value);
	}

	public final void setRealmContext(final DataBindingContext value) {
		realmContext = value;
	}
}
