package com.raldaro.toad.util.functions;

import java.util.Optional;

/**
 * Optionals of objects that are instances of a type.
 */
public final class OptionalInstance {

	private OptionalInstance() {
	}

	/**
	 * The object cast to the type, or empty when it is null or of another type.
	 */
	public static <T> Optional<T> of(Object object, Class<T> type) {
		// Class.isInstance is false for null, so a null object gives empty.
		return type.isInstance(object) ? Optional.of(type.cast(object)) : Optional.empty();
	}

	public static <T> Optional<T> ofOptional(Optional<?> optional, Class<T> type) {
		// A null optional also gives empty instead of throwing.
		return optional == null ? Optional.empty() : optional.flatMap(o -> of(o, type));
	}

	public static Optional<Boolean> ofBoolean(Object object) {
		return of(object, Boolean.class);
	}
}
