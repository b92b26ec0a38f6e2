/*
 * Reports the edit state of viewer cells: whether a cell or its row is modified, whether changes
 * are pending, whether a new row is being created, and per-cell errors with a message.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;

public interface ICellModificationStatusProvider {

	/**
	 * Fallback for viewers without editing: no cell is ever modified, new or in error.
	 */
	ICellModificationStatusProvider EMPTY_MODIFICATION_PROVIDER = new ICellModificationStatusProvider() {

		@Override
		public boolean isCellModified(final IDataModelCell modelValue) {
			return false;
		}

		@Override
		public boolean hasChanges() {
			return false;
		}

		@Override
		public Object getModifiedValue(final IDataModelCell modelValue) {
			// With no edits, the modified value is the cell's current value, so renderers can call
			// this without first checking isCellModified.
			return modelValue.getValue();
		}

		@Override
		public boolean isCellOnModifiedRow(final IDataModelViewerCell modelViewerCell) {
			return false;
		}

		@Override
		public boolean isCreatingNewRow() {
			return false;
		}

		@Override
		public boolean hasErrorOnCell(final IDataModelViewerCell modelViewerCell) {
			return false;
		}

		@Override
		public String getErrorMessage() {
			// Returns an empty string rather than null, so callers can show it without a null
			// check.
			return "";
		}
	};

	boolean isCellModified(IDataModelCell modelValue);

	boolean hasChanges();

	boolean isCellOnModifiedRow(final IDataModelViewerCell modelViewerCell);

	Object getModifiedValue(final IDataModelCell modelCell);

	boolean isCreatingNewRow();

	boolean hasErrorOnCell(final IDataModelViewerCell modelViewerCell);

	String getErrorMessage();
}
