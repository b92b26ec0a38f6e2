/*
 * Wraps a routine's volatility category, IMMUTABLE, STABLE or VOLATILE, returned by
 * IPostgreBehaviorRoutine.getBehaviorClause for query optimization.
 */
package com.raldaro.toad.dbmodel.postgre.api.postgre.routine;

import com.raldaro.toad.dbmodel.api.EnumWrapper;

public class Behavior extends EnumWrapper<Behavior.BehaviorEnum>{
	private static final long serialVersionUID = 8123204870648635429L;

	public enum BehaviorEnum {
		IMMUTABLE,
		STABLE,
		VOLATILE
	}

	public Behavior(BehaviorEnum be) {
		super(be);
	}
}
