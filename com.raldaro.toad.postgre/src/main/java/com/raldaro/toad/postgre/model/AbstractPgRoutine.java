/*
 * Holds the state shared by Postgres routines: an ordered argument set, body, language, cost,
 * volatility and a binary source, all plain fields set through setters after construction. The
 * parameter string is derived from the argument set. EXECUTE is the only privilege type reported,
 * and visitor dispatch tries the routine visitors before handing off to the grantable base.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.model.GrantType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.RoutineArgumentSortedSet;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IRoutineVisitor;
import com.raldaro.toad.postgre.model.type.VolatilityType;
import com.raldaro.toad.postgre.model.visitor.IPgRoutineVisitor;

import java.util.Optional;

public abstract class AbstractPgRoutine extends AbstractPgGrantableDBO implements IPgRoutine {

	/**
	 * Shared array returned by getUsedPrivilegeTypes, so callers get the same instance on every
	 * call.
	 */
	private static final GrantType[] GRANT_TYPES = new GrantType[] { GrantType.EXECUTE };

	/**
	 * Created with the object and never replaced, so getRoutineArguments hands out this same live
	 * set on every call.
	 */
	private final RoutineArgumentSortedSet arguments = new RoutineArgumentSortedSet();
	private String body = null;
	/**
	 * Null until set, and exposed as an empty Optional rather than null.
	 */
	private String languageType = null;

	private int cost;

	/**
	 * New routines report VOLATILE until setVolatilityType is called.
	 */
	private VolatilityType volatilityType = VolatilityType.VOLATILE;
	private String binarySource;

	protected AbstractPgRoutine(IDbo parent, IDbStructDef structDef, String name, ModelType type, long oid) {
		super(parent, structDef, name, type, oid);
	}

	@Override
	public String getParameterString(boolean withoutModes) {
		// Formatting, including dropping argument modes when withoutModes is true, is left to the
		// argument set.
		return arguments != null ? arguments.getParameterString(withoutModes) : "";
	}

	@Override
	public RoutineArgumentSortedSet getRoutineArguments() {
		return arguments;
	}

	@Override
	public GrantType[] getUsedPrivilegeTypes() {
		return GRANT_TYPES;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	@Override
	public void setLanguageType(String languageType) {
		this.languageType = languageType;
	}

	@Override
	public Optional<String> getLanguagetype() {
		return Optional.ofNullable(languageType);
	}

	@Override
	public int getCost() {
		return cost;
	}

	@Override
	public void setCost(int cost) {
		this.cost = cost;
	}

	public void setBinarySource(String binarySource) {
		this.binarySource = binarySource;
	}

	public String getBinarySource() {
		return binarySource;
	}

	@Override
	public VolatilityType getVolatilityType() {
		return volatilityType;
	}

	@Override
	public void setVolatilityType(VolatilityType volatility) {
		this.volatilityType = volatility;
	}

	@Override
	public void accept(IDboVisitor visitor) {
		// Pg-specific routine visitors take precedence over generic routine visitors, and any
		// other visitor goes to the grantable base.
		if (visitor instanceof IPgRoutineVisitor) {
			((IPgRoutineVisitor) visitor).visit(this);
		} else if (visitor instanceof IRoutineVisitor) {
			((IRoutineVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}
}
