/*
 * Holds one boolean fixed at creation and runs each given Runnable only when that boolean has the
 * matching value.
 */
package com.raldaro.toad.util.functions;

/**
 * Runs actions depending on a condition: ConditionResolver.of(c).ifTrue(a).ifFalse(b).
 */
public final class ConditionResolver {

	private final boolean condition;

	private ConditionResolver(boolean condition) {
		this.condition = condition;
	}

	public static ConditionResolver of(boolean condition) {
		return new ConditionResolver(condition);
	}

	public ConditionResolver ifTrue(Runnable action) {
		if (condition) {
			action.run();
		}
		// Returning the same resolver lets ifFalse follow, and the two calls may come in either
		// order.
		return this;
	}

	public ConditionResolver ifFalse(Runnable action) {
		if (!condition) {
			action.run();
		}
		return this;
	}
}
