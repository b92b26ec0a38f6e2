/*
 * One row's pending edit: the data-model row, its staged new values keyed by cell, and whether it
 * is an insert or a delete. EMPTY_INSTANCE is an inert row that never holds changes.
 */
package com.raldaro.toad.execution.result.modifier.api;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;

import java.util.Collections;
import java.util.Map;

public interface IModifierRow {
	public enum EModifierRowType {
		UPDATE,
		INSERT,
		DELETE,
		NONE
	}
	
	/**
	 * Null object that reports no changes and ignores every modification. It returns
	 * IDataModelRow.EMPTY_IMPLEMENTATION instead of null as its row, so callers can dereference
	 * it.
	 */
	public static final IModifierRow EMPTY_INSTANCE = new IModifierRow() {

		@Override
		public boolean isNewRow() {
			return false;
		}

		@Override
		public Map<IDataModelCell, Object> getNewValues() {
			return Collections.emptyMap();
		}

		@Override
		public IDataModelRow getDataModelRow() {
			return IDataModelRow.EMPTY_IMPLEMENTATION;
		}

		@Override
		public boolean hasChanges() {
			return false;
		}

		@Override
		public void modifyCellValue(IDataModelCell originalCell, Object value) {
			// DO Nothing		
		}

		@Override
		public boolean isCellModified(IDataModelCell cell) {
			return false;
		}

		@Override
		public boolean isDelete() {
			return false;
		}

		@Override
		public Object getModifiedValue(IDataModelCell cell) {
			return null;
		}

		@Override
		public void modifyCells(Map<Integer, Object> nullableColumnsMap) {
			
		}
	};
	
	boolean isNewRow();
	
	Map<IDataModelCell, Object> getNewValues();
	
	IDataModelRow getDataModelRow();

	boolean hasChanges();

	void modifyCellValue(IDataModelCell originalCell, Object value);

	boolean isCellModified(IDataModelCell cell);

	boolean isDelete();

	Object getModifiedValue(IDataModelCell cell);

	/**
	 * Stages several cells at once, keyed by Integer rather than by cell. ModifierRow resolves
	 * each key through its row's getCell.
	 */
	void modifyCells(Map<Integer, Object> nullableColumnsMap);
}
