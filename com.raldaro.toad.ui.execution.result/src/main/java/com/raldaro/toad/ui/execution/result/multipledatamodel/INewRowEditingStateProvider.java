/*
 * Tracks new-row editing for a viewer: whether a new row is being created, whether a row index is
 * new, whether a viewer row follows a modified row, and which cells make up a new row.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;

import java.util.Collections;
import java.util.List;

/**
 * Interface and empty implementation of interface used as EditingState for {@linkplain IEditableDataModelViewer}.
 */
public interface INewRowEditingStateProvider {

	/**
	 * Reports no new row in any state and returns an immutable empty cell list.
	 */
	INewRowEditingStateProvider EMPTY_STATE_PROVIDER = new INewRowEditingStateProvider() {

		@Override
		public boolean isNewRow(int rowIndex) {
			return false;
		}

		@Override
		public boolean isCreatingNewRow() {
			return false;
		}

		@Override
		public boolean isAfterModifiedRow(int viewerRowIndex) {
			return false;
		}

		@Override
		public List<IDataModelCell> createNewRowCells() {
			return Collections.emptyList();
		}

	};

	boolean isCreatingNewRow();

	List<IDataModelCell> createNewRowCells();

	boolean isAfterModifiedRow(int viewerRowIndex);

	boolean isNewRow(int rowIndex);

}
