/*
 * Evaluates the predicate once, at creation, and keeps its outcome next to the object; ifTrue and
 * ifFalse then hand that same object to whichever actions match, and each returns the resolver so
 * calls chain.
 */
package com.raldaro.toad.util.functions;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * Hands an object to actions depending on a test of it, which runs once.
 */
public final class ObjectConditionResolver<T> {

	private final T object;
	private final boolean condition;

	private ObjectConditionResolver(T object, boolean condition) {
		this.object = object;
		this.condition = condition;
	}

	public static <T> ObjectConditionResolver<T> of(T object, Predicate<? super T> test) {
		// The test runs here, before any action, so an action that changes the object cannot
		// switch which branch a later call takes.
		return new ObjectConditionResolver<>(object, test.test(object));
	}

	public ObjectConditionResolver<T> ifTrue(Consumer<? super T> action) {
		if (condition) {
			action.accept(object);
		}
		return this;
	}

	public ObjectConditionResolver<T> ifFalse(Consumer<? super T> action) {
		if (!condition) {
			action.accept(object);
		}
		return this;
	}
}
