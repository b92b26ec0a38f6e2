/*
 * Models a MySQL trigger owned by a table. The owning table name, events, timing, orientation,
 * body and when clause are plain fields filled through setters, and getOwner combines the parent
 * object's name and type with that table name. Only getActionOrientation loads the object on
 * demand before reading; the other getters return whatever has already been set. Visitors are
 * matched from the MySQL-specific trigger interface down to the generic ones.
 */
package com.raldaro.toad.mysql.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IOwner;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.Owner;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IOwnerableVisitor;
import com.raldaro.toad.model.visitor.ITriggerVisitor;
import com.raldaro.toad.mysql.model.detail.IMySqlDetail;
import com.raldaro.toad.mysql.model.detail.MySqlTriggerDetail;
import com.raldaro.toad.mysql.model.visitor.IMySqlTriggerVisitor;

public class MySqlTrigger extends AbstractMySqlObject implements IMySqlTrigger {
	/**
	 * Holds the name of the owning table; getOwner reports it as a TABLE.
	 */
	private String ownerName;
	private String actionTiming;
	private String events;
	private String functionStatement;
	private String actionOrientation;
	private String whenClause;
	private IDbo target;
	
	public MySqlTrigger(IDbo parent, IDbStructDef dbStructDef, String nameString, String owner, String events) {
		super(parent, dbStructDef, nameString, ModelType.TRIGGER);
		this.ownerName = owner;
		this.events = events;
	}

	@Override
	public String getActionOrientation() {
		// Loads the object first so that the orientation field is filled before it is read.
		if (!isLoaded())
			load(LoadType.LOAD);
		return this.actionOrientation;
	}

	@Override
	public IMySqlDetail getDetail() {
		return (IMySqlDetail) super.getDetail();
	}

	@Override
	public String getActionTiming() {
		// Returns an empty string for null and otherwise uppercases the value with the default
		// locale, so "before" becomes "BEFORE".
		return (this.actionTiming == null) ? "" : new String(this.actionTiming).toUpperCase();
	}

	@Override
	public String getEvents() {
		// Returns an empty string for null, so callers never see null.
		return (this.events == null) ? "" : this.events;
	}

	@Override
	public String getFunctionStatement() {
		return this.functionStatement;
	}

	public String getParentName() {
		return this.ownerName;
	}

	public String getWhenClause() {
		return this.whenClause;
	}

	public boolean isEnabled() {
		return true;
	}

	@Override
	public void setActionOrientation(String actionOrientation) {
		this.actionOrientation = actionOrientation;
	}

	@Override
	public void setActionTiming(String actionTiming) {
		this.actionTiming = actionTiming;
	}

	public void setEnabled(boolean enabled) {
	}

	@Override
	public void setEvents(String events) {
		this.events = events;
	}

	@Override
	public void setFunctionStatement(String funcStmt) {
		this.functionStatement = funcStmt;
	}

	@Override
	public void setOwnerName(String ownerTableName) {
		this.ownerName = ownerTableName;
	}

	@Override
	public void setWhenClause(String whenClause) {
		this.whenClause = whenClause;
	}

	@Override
	public IOwner getOwner() {
		// Builds a new Owner on each call from the parent's name and type and the owning table
		// name.
		return new Owner(getParent().getName(), getParent().getType(), getParentName(), ModelType.TABLE);
	}

	@Override
	public void setTarget(IDbo target) {
		this.target = target;
	}

	@Override
	public IDbo getTarget() {
		return target;
	}
	
	@Override
	public void accept(IDboVisitor visitor) {
		// Tried from most to least specific, so a visitor gets only the first matching visit.
		if (visitor instanceof IMySqlTriggerVisitor) {
			((IMySqlTriggerVisitor) visitor).visit(this);
		} else if (visitor instanceof ITriggerVisitor) {
			((ITriggerVisitor) visitor).visit(this);
		} else if (visitor instanceof IOwnerableVisitor) {
			((IOwnerableVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}

	@Override
	protected IDboDetail createDetail() {
		return new MySqlTriggerDetail(this);
	}
}
