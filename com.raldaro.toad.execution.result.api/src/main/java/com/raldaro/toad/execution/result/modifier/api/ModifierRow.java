/*
 * Concrete pending-row edit: a fixed change type and data-model row, plus a map of staged new
 * values per cell. Values enter through modifyCellValue or modifyCells and are read back through
 * the query methods. hasChanges depends only on that map, not on the type.
 */
package com.raldaro.toad.execution.result.modifier.api;

import com.raldaro.toad.execution.result.datamodel.api.IDataModelCell;
import com.raldaro.toad.execution.result.datamodel.api.IDataModelRow;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class ModifierRow implements IModifierRow {
	private final IDataModelRow dataModelRow;
	private final Map<IDataModelCell, Object> newValues;
	private final EModifierRowType type;
	
	public ModifierRow( final EModifierRowType type, 
						final IDataModelRow dataModelRow ) {
		this.type = type;
		this.dataModelRow = dataModelRow;

		// The TreeMap orders and matches keys with IDataModelCell.COMPARATOR, not with equals.
		// Staging a cell the comparator treats as equal therefore replaces its earlier value.
		this.newValues = new TreeMap<>(IDataModelCell.COMPARATOR);
		
	}

	@Override
	public boolean isNewRow() {
		if (this.type == EModifierRowType.INSERT) {
			return true;
		}
		return false;
	}

	@Override
	public Map<IDataModelCell, Object> getNewValues() {
		// Read-only view over the live map: later staging shows through it, but callers cannot
		// modify it.
		return Collections.unmodifiableMap(newValues);
	}

	@Override
	public IDataModelRow getDataModelRow() {
		return dataModelRow;
	}

	@Override
	public boolean hasChanges() {
		// Looks only at staged values, so a DELETE row with no cell values reports false.
		return !this.newValues.isEmpty();
	}

	@Override
	public void modifyCellValue(IDataModelCell originalCell, Object value) {
		this.newValues.put(originalCell, value);
	}

	@Override
	public boolean isCellModified(IDataModelCell cell) {
		return this.newValues.containsKey(cell);
	}

	@Override
	public boolean isDelete() {
		if (this.type == EModifierRowType.DELETE) {
			return true;
		}
		return false;
	}

	@Override
	public Object getModifiedValue(IDataModelCell cell) {
		return this.newValues.get(cell);
	}

	@Override
	public void modifyCells(Map<Integer, Object> nullableColumnsMap) {
		// Each Integer key is passed to dataModelRow.getCell to find the cell. Its value then
		// overwrites any value already staged for that cell.
		for(Map.Entry<Integer, Object> entry : nullableColumnsMap.entrySet()) {
			this.newValues.put(this.dataModelRow.getCell(entry.getKey()), entry.getValue());
		}
	}
}
