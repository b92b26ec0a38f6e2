/*
 * Bean-style model of a trigger being defined in a wizard, built on WDbStoredObject with the
 * TRIGGER object type. It holds the timing as one Fire value, the firing events, row or statement
 * level, the names for old and new values, flags for the kind of object the trigger belongs to,
 * deferral flags and two column lists. Only setFire, setInsert, setUpdate and setDelete call
 * firePropertyChange, so only those four changes reach property listeners; every other setter just
 * stores the value.
 */
package com.raldaro.toad.ui.wizards.model.trigger;

import com.raldaro.toad.ui.wizards.model.WCheckBoxDbObjectWrapper;
import com.raldaro.toad.ui.wizards.model.WDbStoredObject;

import java.util.ArrayList;
import java.util.List;

public class WTrigger extends WDbStoredObject {
	/**
	 * Trigger timing is held in a single field, so BEFORE, AFTER and INSTEAD_OF exclude one
	 * another, unlike the event flags below.
	 */
	public static enum Fire {
		BEFORE,
		AFTER,
		INSTEAD_OF
	}

	/**
	 * Read through getTriggerType and written through setType. It starts empty rather than null.
	 */
	protected String type = "";

	private String function = "";
	private boolean insert;
	private boolean update;
	private boolean delete;
	private boolean truncate;

	/**
	 * Stays null until setFire is called, and while it is null, isBefore, isAfter and isInsteadOf
	 * all return false.
	 */
	private Fire fire;

	/**
	 * rowLevel and statementLevel are stored independently, and nothing in this class ties one to
	 * the other.
	 */
	private boolean rowLevel;
	private boolean statementLevel;
	private String oldValue = "";
	private String newValue = "";

	private boolean tableTrigger;
	private boolean viewTrigger;
	private boolean materializedViewTrigger;
	private boolean databaseTrigger;
	private boolean schemaTrigger;
	private boolean constraintTrigger;

	private boolean deferrable;
	private boolean deferred;

	/**
	 * Starts true and is the only flag here that does not default to false.
	 */
	private boolean allColumns = true;
	/**
	 * object and owner start null, unlike the string fields above; NewTriggerWizardStructure fills
	 * them from the selected object or the owner name.
	 */
	protected String object;
	protected String owner;
	/**
	 * Both lists are final, and their getters return them directly, so callers change their
	 * contents in place instead of replacing them.
	 */
	private final List<WCheckBoxDbObjectWrapper> columns = new ArrayList<WCheckBoxDbObjectWrapper>();
	private final List<WCheckBoxDbObjectWrapper> viewColumns = new ArrayList<WCheckBoxDbObjectWrapper>();

	public WTrigger() {
		super(DbObjectTypes.TRIGGER);
	}

	public List<WCheckBoxDbObjectWrapper> getColumns() {
		return columns;
	}

	public String getFunction() {
		return function;
	}

	public String getNewValue() {
		return newValue;
	}

	public String getObject() {
		return object;
	}

	public String getOldValue() {
		return oldValue;
	}

	public String getOwner() {
		return owner;
	}

	public String getTriggerType() {
		return type;
	}

	public List<WCheckBoxDbObjectWrapper> getViewColumns() {
		return viewColumns;
	}

	/**
	 * Derived from fire rather than stored; comparing with == is enough because enum constants are
	 * single instances.
	 */
	public boolean isAfter() {
		if (fire == Fire.AFTER)
			return true;
		return false;
	}

	public boolean isAllColumns() {
		return allColumns;
	}

	public boolean isBefore() {
		if (fire == Fire.BEFORE)
			return true;
		return false;
	}

	public boolean isConstraintTrigger() {
		return constraintTrigger;
	}

	public boolean isDatabaseTrigger() {
		return databaseTrigger;
	}

	public boolean isDeferrable() {
		return deferrable;
	}

	public boolean isDeferred() {
		return deferred;
	}

	public boolean isDelete() {
		return delete;
	}

	public boolean isInsert() {
		return insert;
	}

	public boolean isInsteadOf() {
		if (fire == Fire.INSTEAD_OF)
			return true;
		return false;
	}

	public boolean isRowLevel() {
		return rowLevel;
	}

	public boolean isSchemaTrigger() {
		return schemaTrigger;
	}

	public boolean isStatementLevel() {
		return statementLevel;
	}

	public boolean isTableTrigger() {
		return tableTrigger;
	}

	public boolean isTruncate() {
		return truncate;
	}

	public boolean isUpdate() {
		return update;
	}

	public boolean isViewTrigger() {
		return viewTrigger;
	}

	public boolean isMaterializedViewTrigger() {
		return materializedViewTrigger;
	}

	public void setAllColumns(final boolean allColumns) {
		this.allColumns = allColumns;
	}

	/**
	 * The previous value is kept so that the inherited firePropertyChange can report both the old
	 * and the new timing.
	 */
	public void setFire(final Fire fire) {
		final Fire oldFire = this.fire;
		this.fire = fire;

		firePropertyChange("fire", oldFire, fire);
	}

	public void setConstraintTrigger(final boolean constraintTrigger) {
		this.constraintTrigger = constraintTrigger;
	}

	public void setDatabaseTrigger(final boolean databaseTrigger) {
		this.databaseTrigger = databaseTrigger;
	}

	public void setDeferrable(final boolean deferrable) {
		this.deferrable = deferrable;
	}

	public void setDeferred(final boolean deferred) {
		this.deferred = deferred;
	}

	public void setDelete(final boolean delete) {
		// The old primitive is boxed to Boolean so it can be passed as the event's old value
		// alongside the autoboxed new one.
		final Boolean oldDelete = this.delete;
		this.delete = delete;

		firePropertyChange("delete", oldDelete, delete);
	}

	public void setFunction(final String function) {
		this.function = function;
	}

	public Fire getFire() {
		return fire;
	}

	public void setInsert(final boolean insert) {
		final Boolean oldInsert = this.insert;
		this.insert = insert;

		firePropertyChange("insert", oldInsert, insert);
	}

	public void setNewValue(final String newValue) {
		this.newValue = newValue;
	}

	public void setObject(final String object) {
		this.object = object;
	}

	public void setOldValue(final String oldValue) {
		this.oldValue = oldValue;
	}

	public void setOwner(final String owner) {
		this.owner = owner;
	}

	public void setRowLevel(final boolean rowLevel) {
		this.rowLevel = rowLevel;
	}

	public void setSchemaTrigger(final boolean schemaTrigger) {
		this.schemaTrigger = schemaTrigger;
	}

	public void setStatementLevel(final boolean statementLevel) {
		this.statementLevel = statementLevel;
	}

	public void setTableTrigger(final boolean tableTrigger) {
		this.tableTrigger = tableTrigger;
	}

	public void setTruncate(final boolean truncate) {
		this.truncate = truncate;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public void setUpdate(final boolean update) {
		final Boolean oldUpdate = this.update;
		this.update = update;

		firePropertyChange("update", oldUpdate, update);
	}

	public void setViewTrigger(final boolean viewTrigger) {
		this.viewTrigger = viewTrigger;
	}

	public void setMaterializedViewTrigger(final boolean materializedViewTrigger) {
		this.materializedViewTrigger = materializedViewTrigger;
	}
}
