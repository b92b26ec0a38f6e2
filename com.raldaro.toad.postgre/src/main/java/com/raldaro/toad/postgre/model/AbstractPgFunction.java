/*
 * Models a Postgres function on top of the shared routine base. It adds an out-parameter type and
 * a returns-set flag, both filled through setters, and answers the return argument from the
 * routine's argument set. Visitor dispatch prefers the most specific visitor interface and then
 * falls back to the routine base. Its detail object is a routine detail typed as FUNCTION.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDataTypeMetadata;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.model.visitor.IFunctionVisitor;
import com.raldaro.toad.model.visitor.ISqlRoutineVisitor;
import com.raldaro.toad.postgre.model.detail.PgRoutineDetail;
import com.raldaro.toad.postgre.model.visitor.IPgFunctionVisitor;

public abstract class AbstractPgFunction extends AbstractPgRoutine implements
		IPgFunction {

	/**
	 * Stays null until setOutParamType is called, and getReturnArgument then builds its fallback
	 * argument with that null type.
	 */
	private String outParamType = null;
	private boolean returnsSet;

	public AbstractPgFunction(IDbo parent, IDbStructDef structDef, String name,
			ModelType type, long oid) {
		super(parent, structDef, name, type, oid);
	}

	@Override
	public String getOutParamType() {
		return outParamType;
	}

	@Override
	public boolean getReturnsSet() {
		return returnsSet;
	}

	public void setOutParamType(String outParamType) {
		this.outParamType = outParamType;
	}

	public void setReturnsSet(boolean returnsSet) {
		this.returnsSet = returnsSet;
	}

	@Override
	public RoutineArgument getReturnArgument() {
		// Find the "position == 0" argument by iterating through
		// the arguments.
		for (RoutineArgument arg : getRoutineArguments()) {
			// The first position-0 entry in the set's iteration order is returned, so any later
			// one is never reached.
			if (arg.getPosition() == 0) {
				return arg;
			}
		}

		// If there is no return argument then create an empty
		// one and return that.
		return new PgRoutineArgument(this, "", RoutineArgument.ArgumentMode.OUT,
				getOutParamType(), IDataTypeMetadata.DEFAULT);
	}

	@Override
	public void accept(IDboVisitor visitor) {
		// Order matters because an object implementing several of these visitor interfaces is
		// visited only through the first match. The Pg function visitor therefore wins over the
		// generic routine and function ones, and anything else goes on to
		// AbstractPgRoutine.accept.
		if (visitor instanceof IPgFunctionVisitor) {
			((IPgFunctionVisitor) visitor).visit(this);
		} else if (visitor instanceof ISqlRoutineVisitor) {
			((ISqlRoutineVisitor) visitor).visit(this);
		} else if (visitor instanceof IFunctionVisitor) {
			((IFunctionVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}

	@Override
	protected IDboDetail createDetail() {
		// Each call builds a new detail tied to this function with the FUNCTION object type.
		return new PgRoutineDetail(this, DatabaseObjectType.FUNCTION);
	}
}
