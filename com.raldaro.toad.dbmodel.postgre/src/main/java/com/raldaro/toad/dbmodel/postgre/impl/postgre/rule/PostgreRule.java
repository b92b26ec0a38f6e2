/*
 * Models a rule attached to a table as a named object held in a container: it records the
 * triggering event, the table, an optional condition, the instead flag and the rule's command
 * text. Plain setters fill it, and equals and hashCode compare these five fields plus the
 * superclass state. getCopy builds a separate duplicate, and accept hands itself to the
 * rule-specific visitor overload when the visitor supports it.
 */
package com.raldaro.toad.dbmodel.postgre.impl.postgre.rule;

import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.dbmodel.api.EnumWrapper;
import com.raldaro.toad.dbmodel.api.ICObjectVisitor;
import com.raldaro.toad.dbmodel.api.IContainer;
import com.raldaro.toad.dbmodel.impl.ContainedDbObject;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.ICPostgreRuleVisitor;
import com.raldaro.toad.dbmodel.postgre.api.postgre.rule.IPostgreRule;

import java.util.Objects;
import java.util.Optional;

public class PostgreRule extends ContainedDbObject implements IPostgreRule {

	private static final long serialVersionUID = 865313022604308287L;

	private EnumWrapper<Event> event;

	private String tableName;

	private String condition;


	@Override
	public String getFullName ()
	{
		return  new StringBuilder (String.valueOf (this.tableName)).append (".").append (getName ()).toString ();
	}

	/**
	 * Starts as false, so isInstead reports false until setInstead is called.
	 */
	private Boolean instead = new Boolean(false);
	private String commands;

	public PostgreRule(String name, IContainer container) {
		super(name, container, DatabaseObjectType.RULE);
	}

	@Override
	public EnumWrapper<Event> getEvent() {
		return this.event;
	}

	@Override
	public void setEvent(EnumWrapper<Event> event) {
		this.event = event;
	}

	@Override
	public String getTableName() {
		return this.tableName;
	}

	@Override
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public void setCondition(String condition) {
		this.condition = condition;
	}

	@Override
	public Optional<String> getCondition() {
		return Optional.ofNullable(this.condition);
	}

	@Override
	public Boolean isInstead() {
		return this.instead;
	}

	@Override
	public void setInstead(Boolean instead) {
		this.instead = instead;
	}

	@Override
	public String getRulesCommands() {
		return this.commands;
	}

	@Override
	public void setRuleCommands(String commands) {
		this.commands = commands;
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof PostgreRule))
			return false;
		PostgreRule other = (PostgreRule) o;
		return (other.canEqual(this)
				&& super.equals(o)
				&& Objects.equals(this.commands, other.commands)
				&& Objects.equals(this.condition, other.condition)
				&& Objects.equals(this.event, other.event) 
				&& Objects.equals(this.instead, other.instead)
				&& Objects.equals(this.tableName, other.tableName));
	}

	public boolean canEqual(Object o) {
		return (o instanceof PostgreRule);
	}

	@Override
	public final int hashCode() {
		return Objects.hash(super.hashCode(),
				this.commands,
				this.condition,
				this.event,
				this.instead,
				this.tableName);
	}

	@SuppressWarnings("unchecked")
	public PostgreRule getCopy() {
		PostgreRule result = new PostgreRule(new String(getName()), getContainer());
		result.setRuleCommands(new String(this.commands));
		result.setCondition(this.condition == null ? null : new String(this.condition));
		result.setEvent(new EnumWrapper<>(this.event.getEnum()));
		result.setInstead(new Boolean(this.instead));
		result.setTableName(new String(this.tableName));
		return result;
	}

	@Override
	public void accept(ICObjectVisitor visitor) {
		// The cast picks the visit overload declared by ICPostgreRuleVisitor; any other visitor
		// receives the generic visit call.
		if (visitor instanceof ICPostgreRuleVisitor) {
			((ICPostgreRuleVisitor)visitor).visit(this);
		} else {
			visitor.visit(this);
		}
	}
}
