/*
 * Represents a PostgreSQL aggregate as a function object. Its catalog attributes, such as the
 * state function, final function, sort operator, base type and initial value, are kept as plain
 * strings that are filled through setters. The constructor fixes the model type to AGGREGATE, and
 * createDetail supplies a routine detail tagged as an aggregate. accept sends a visitor to the
 * most specific visitor interface it implements. getNormalRoutineArguments narrows the inherited
 * argument set to the aggregate arguments that are not flagged as ordered.
 */
package com.raldaro.toad.postgre.model;

import com.raldaro.toad.core.dbstructdef.IDbStructDef;
import com.raldaro.toad.dbmodel.api.DatabaseObjectType;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboDetail;
import com.raldaro.toad.model.IRenameable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.RoutineArgument;
import com.raldaro.toad.model.RoutineArgumentSortedSet;
import com.raldaro.toad.model.visitor.IAggregateVisitor;
import com.raldaro.toad.model.visitor.IDboVisitor;
import com.raldaro.toad.postgre.model.detail.PgRoutineDetail;
import com.raldaro.toad.postgre.model.visitor.IPgAggregateVisitor;

import java.util.Iterator;

public class PgAggregate extends AbstractPgFunction implements IPgAggregate, IRenameable {
	/**
	 * Attribute values are held as text, with no parsing or validation, and they stay null until
	 * their setters run.
	 */
	private String sFunc = null;
	private String finalFunc = null;
	private String sortop = null;
	private String baseType = null;
	private String initval = null;
	private String stateDataTypeSize = null;
	private String finalFunctionExtra = null;
	private String msFunction = null;
	private String minvfunction = null;
	private final String mStateDataType = null;
	private final String mStateDataTypeSize = null;
	private final String mFinalFunction = null;
	private final String mFinalFunctionExtra = null;
	private final String mInitialCondition = null;
	private String hypothetical = null;
	private String orderedSet = null;

	/**
	 * The parent and oid go to the shared function base, and the model type is always AGGREGATE,
	 * whatever the caller passes.
	 */
	public PgAggregate(final IDbo parent, final IDbStructDef loader, final String name, final long oid) {
		super(parent, loader, name, ModelType.AGGREGATE, oid);
	}

	public String getStateDataTypeSize() {
		return stateDataTypeSize;
	}

	public void setStateDataTypeSize(String stateDataTypeSize) {
		this.stateDataTypeSize = stateDataTypeSize;
	}

	public String getFinalFunctionExtra() {
		return finalFunctionExtra;
	}

	public void setFinalFunctionExtra(String finalFunctionExtra) {
		this.finalFunctionExtra = finalFunctionExtra;
	}

	public String getMsFunction() {
		return msFunction;
	}

	public void setMsFunction(String msFunction) {
		this.msFunction = msFunction;
	}

	public String getMinvfunction() {
		return minvfunction;
	}

	public void setMinvfunction(String minvfunction) {
		this.minvfunction = minvfunction;
	}

	public String getmStateDataType() {
		return mStateDataType;
	}

	public String getmStateDataTypeSize() {
		return mStateDataTypeSize;
	}

	public String getmFinalFunction() {
		return mFinalFunction;
	}

	public String getmFinalFunctionExtra() {
		return mFinalFunctionExtra;
	}

	public String getmInitialCondition() {
		return mInitialCondition;
	}

	public String getHypothetical() {
		return hypothetical;
	}

	public void setHypothetical(String hypothetical) {
		this.hypothetical = hypothetical;
	}

	public String getOrderedSet() {
		return orderedSet;
	}

	public void setOrderedSet(String orderedSet) {
		this.orderedSet = orderedSet;
	}

	@Override
	public String getBaseType() {
		return this.baseType;
	}

	@Override
	public String getFinalFunc() {
		return this.finalFunc;
	}

	@Override
	public String getInitval() {
		return this.initval;
	}

	@Override
	public String getSFunc() {
		return this.sFunc;
	}

	@Override
	public String getSortop() {
		return this.sortop;
	}

	public void setBaseType(String baseType) {
		this.baseType = baseType;
	}

	public void setFinalFunc(String finalFunc) {
		this.finalFunc = finalFunc;
	}

	public void setInitval(String initval) {
		this.initval = initval;
	}

	public void setSFunc(String func) {
		this.sFunc = func;
	}

	public void setSortop(String sortop) {
		this.sortop = sortop;
	}

	/**
	 * Dispatch order matters here. A visitor that implements both the PostgreSQL aggregate
	 * interface and the generic aggregate interface gets only the PostgreSQL visit. A visitor that
	 * implements neither falls through to the function-level dispatch in the superclass.
	 */
	@Override
	public void accept(IDboVisitor visitor) {
		if (visitor instanceof IPgAggregateVisitor) {
			((IPgAggregateVisitor) visitor).visit(this);
		} else if (visitor instanceof IAggregateVisitor) {
			((IAggregateVisitor) visitor).visit(this);
		} else {
			super.accept(visitor);
		}
	}

	@Override
	protected IDboDetail createDetail() {
		// The detail is a routine detail, but it is tagged with the AGGREGATE object type rather
		// than a function type.
		return new PgRoutineDetail(this, DatabaseObjectType.AGGREGATE);
	}

	@Override
	public RoutineArgumentSortedSet getNormalRoutineArguments() {
		// A new set is built on each call, so adding to or removing from the result leaves the
		// routine's own argument collection as it was.
		RoutineArgumentSortedSet tempList = new RoutineArgumentSortedSet();
		for (Iterator iterator = getRoutineArguments().iterator(); iterator.hasNext();) {
			RoutineArgument ra = (RoutineArgument) iterator.next();
			// Arguments of any other RoutineArgument class are dropped rather than kept as normal
			// ones.
			if (ra instanceof PgAggregateArgument) {
				PgAggregateArgument pgra = (PgAggregateArgument) ra;
				// getIsOrdered returns a Boolean that is unboxed here, so an argument whose flag
				// was set to null throws NullPointerException. For example, the arguments x and
				// ordered y give a set holding only x.
				if (!pgra.getIsOrdered()) {
					tempList.add(pgra);
				}
			}
		}
		return tempList;
	}
}
