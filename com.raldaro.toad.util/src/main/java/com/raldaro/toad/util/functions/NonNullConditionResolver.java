package com.raldaro.toad.util.functions;

import java.util.function.Consumer;

/**
 * Hands an object to an action when it is not null, or runs another action when it is.
 */
public final class NonNullConditionResolver<T> {

	private final T object;

	private NonNullConditionResolver(T object) {
		this.object = object;
	}

	public static <T> NonNullConditionResolver<T> of(T object) {
		return new NonNullConditionResolver<>(object);
	}

	/**
	 * Only one of ifNonNull and ifNull runs for an object; the action that is not run may be null.
	 */
	public NonNullConditionResolver<T> ifNonNull(Consumer<? super T> action) {
		if (object != null) {
			action.accept(object);
		}
		return this;
	}

	public NonNullConditionResolver<T> ifNull(Runnable action) {
		if (object == null) {
			action.run();
		}
		return this;
	}
}
