/*
 * Column model held twice for a constraint: an original copy and a current copy. A subclass
 * factory creates both, and setInitialColumnProperties fills them identically from one source
 * column, or names them only when there is no source.
 */
package com.raldaro.toad.ui.wizards.model;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.ISqlColumn;

/**
 * This class is an observation of an ISqlColumn object, being modified by the
 * UI
 * 
 *
 */
public abstract class WDbConstraintColumn extends WDbCommentedObject {

	protected WDbColumn originalKeyColumn;

	protected WDbColumn currentKeyColumn;

	public WDbConstraintColumn(IConnector connector) {
		super(WDbStoredObject.DbObjectTypes.COLUMN);

		// createColumn runs inside this constructor, before the subclass's own field initializers,
		// so an override must not rely on subclass fields.
		originalKeyColumn = createColumn(connector);

		currentKeyColumn = createColumn(connector);

	}

	abstract protected WDbColumn createColumn(IConnector connector);

	protected void copyProperties(final ISqlColumn sourceColumn, final WDbColumn destinationColumn) {

		// refTable becomes the owner's script name and refColumn becomes the source's name, so the
		// copy points back at the source column.
		destinationColumn.setName(sourceColumn.getName());
		destinationColumn.setRefTable(sourceColumn.getTextHelper()
				.makeScriptName(sourceColumn.getOwner()));
		destinationColumn.setRefColumn(sourceColumn.getName());
		destinationColumn.setDataType(sourceColumn.getDataType().getType());

		// Scale and size are copied as they are, nulls included, so getDataTypeDefinition later
		// omits the missing parts.
		Long dataTypeParamValue = sourceColumn.getDataType().getScale();

		destinationColumn.setDataTypeScale(dataTypeParamValue);
		
		dataTypeParamValue = sourceColumn.getDataType().getSize();
		
		destinationColumn.setDataTypeSize(dataTypeParamValue);

	}

	/**
	 * @return the currentKeyColumn
	 */
	public final WDbColumn getCurrentKeyColumn() {
		return currentKeyColumn;
	}

	/**
	 * @return the originalKeyColumn
	 */
	public final WDbColumn getOriginalKeyColumn() {
		return originalKeyColumn;
	}

	public final void setInitialColumnProperties(final String constraintColumnName, final ISqlColumn sourceColumn) {
		// The constraint column itself takes the given name, whatever the source column is called.
		this.setName(constraintColumnName);
		
		if (sourceColumn != null) {
			copyProperties(sourceColumn, originalKeyColumn);
			copyProperties(sourceColumn, currentKeyColumn);
		} else {
			// Without a source, both copies get only the name and keep their other defaults.
			originalKeyColumn.setName(constraintColumnName);
			currentKeyColumn.setName(constraintColumnName);
		}
	}

}
