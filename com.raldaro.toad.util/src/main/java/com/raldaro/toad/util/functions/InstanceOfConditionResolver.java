package com.raldaro.toad.util.functions;

import java.util.function.Consumer;

/**
 * Dispatches an object on its type like an if-else chain:
 * of(o, A.class).isInstanceOf(a -> ...).orInstance(B.class).isInstanceOf(b -> ...).notInstanceOf(o -> ...).
 * Once a type has matched, later types of the chain do not.
 *
 * @param <S> the type of the object
 * @param <T> the type tested by this link of the chain
 */
public final class InstanceOfConditionResolver<S, T> {

	private final S object;
	private final Class<T> type;
	private final boolean matchedBefore;

	private InstanceOfConditionResolver(S object, Class<T> type, boolean matchedBefore) {
		this.object = object;
		this.type = type;
		this.matchedBefore = matchedBefore;
	}

	public static <S, T> InstanceOfConditionResolver<S, T> of(S object, Class<T> type) {
		return new InstanceOfConditionResolver<>(object, type, false);
	}

	/**
	 * Hands the object to the action when it is an instance of the type.
	 */
	public static <T> void isInstanceOf(Object object, Class<T> type, Consumer<? super T> action) {
		// A standalone check outside any chain; the action gets the object already cast.
		if (type.isInstance(object)) {
			action.accept(type.cast(object));
		}
	}

	private boolean matches() {
		return !matchedBefore && type.isInstance(object);
	}

	/**
	 * Calling it twice on one link runs both actions when the type matches.
	 */
	public InstanceOfConditionResolver<S, T> isInstanceOf(Consumer<? super T> action) {
		if (matches()) {
			action.accept(type.cast(object));
		}
		return this;
	}

	/**
	 * Runs the action with the object when no type of the chain so far has matched.
	 */
	public InstanceOfConditionResolver<S, T> notInstanceOf(Consumer<? super S> action) {
		// Also tests this link's type, so it belongs after the link's isInstanceOf. A null object
		// matches no type and always reaches this action unless an earlier link matched.
		if (!matchedBefore && !type.isInstance(object)) {
			action.accept(object);
		}
		return this;
	}

	/**
	 * The next link of the chain, testing another type if this one did not match.
	 */
	public <U> InstanceOfConditionResolver<S, U> orInstance(Class<U> otherType) {
		// The matched flag carries along the chain, so once one link matched, every later link
		// skips both its actions.
		return new InstanceOfConditionResolver<>(object, otherType, matchedBefore || type.isInstance(object));
	}
}
