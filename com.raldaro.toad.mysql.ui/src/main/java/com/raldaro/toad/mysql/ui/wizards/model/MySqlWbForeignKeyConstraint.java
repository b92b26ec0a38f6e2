/*
 * Foreign-key wizard model extended with MySQL ON DELETE and ON UPDATE actions. Both actions
 * default to RESTRICT, and each change is reported as a property change carrying the old and new
 * value.
 */
package com.raldaro.toad.mysql.ui.wizards.model;

import com.raldaro.toad.mysql.model.options.OnDelete;
import com.raldaro.toad.mysql.model.options.OnUpdate;
import com.raldaro.toad.ui.wizards.model.WDbColumnConstraint;
import com.raldaro.toad.ui.wizards.model.WDbForeignKeyConstraint;

public class MySqlWbForeignKeyConstraint extends WDbForeignKeyConstraint {
	private OnDelete onDelete;
	private OnUpdate onUpdate;
	
	@Override
	public void assignProperties(WDbColumnConstraint source) {
		super.assignProperties(source);
		// source must be a MySqlWbForeignKeyConstraint at run time, or these casts throw
		// ClassCastException. Copying goes through the setters, so listeners hear about each
		// action.
		setOnDelete(((MySqlWbForeignKeyConstraint) (Object) source).getOnDelete());
		setOnUpdate(((MySqlWbForeignKeyConstraint) (Object) source).getOnUpdate());
	}
	
	@Override
	public void loadDefaults() {
		super.loadDefaults();
		setOnDelete(OnDelete.RESTRICT);
		setOnUpdate(OnUpdate.RESTRICT);
	}
	
	public OnDelete getOnDelete() {
		return onDelete;
	}
	
	public void setOnDelete(OnDelete onDelete) {
		// The old value is kept so listeners receive both old and new values, with the field
		// already updated when the event fires.
		OnDelete onDelete1 = this.onDelete;
		this.onDelete = onDelete;
		firePropertyChange("onDelete", onDelete1 , onDelete);
	}
	
	public OnUpdate getOnUpdate() {
		return onUpdate;
	}
	
	public void setOnUpdate(OnUpdate onUpdate) {
		// Same pattern as setOnDelete, under the property name "onUpdate".
		OnUpdate onUpdate1 = this.onUpdate;
		this.onUpdate = onUpdate;
		firePropertyChange("onUpdate", onUpdate1 , onUpdate);
	}
}
