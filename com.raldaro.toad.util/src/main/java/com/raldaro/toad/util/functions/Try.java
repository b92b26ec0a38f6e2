package com.raldaro.toad.util.functions;

import java.util.function.Supplier;

/**
 * The result of work that may fail: a value or the Throwable it failed with. Mapping a failure
 * keeps it; a function that throws while mapping a success turns the result into a failure.
 */
public abstract class Try<T> {

	/** Work that returns a value and may throw anything. */
	@FunctionalInterface
	public interface TrySupplier<T> {
		T get() throws Throwable;
	}

	/** A function that may throw anything. */
	@FunctionalInterface
	public interface TryMapFunction<T, R> {
		R apply(T t) throws Throwable;
	}

	/** A consumer that may throw the exception E. */
	@FunctionalInterface
	public interface TryConsumer<T, E extends Throwable> {
		void accept(T t) throws E;
	}

	/**
	 * Private, so Success and Failure below are the only two kinds.
	 */
	private Try() {
	}

	/**
	 * Runs the work and catches what it throws.
	 */
	public static <T> Try<T> ofFailable(TrySupplier<T> supplier) {
		// Catches every Throwable, Errors included, so nothing the supplier throws escapes.
		try {
			return successful(supplier.get());
		} catch (Throwable t) {
			return failure(t);
		}
	}

	public static <T> Try<T> successful(T value) {
		return new Success<>(value);
	}

	public static <T> Try<T> failure(Throwable error) {
		return new Failure<>(error);
	}

	public abstract boolean isSuccess();

	/**
	 * The value; a failure throws its Throwable wrapped in a RuntimeException unless it is one.
	 */
	public abstract T getUnchecked();

	public abstract <U> Try<U> map(TryMapFunction<? super T, ? extends U> mapper);

	public abstract <U> Try<U> flatMap(TryMapFunction<? super T, Try<U>> mapper);

	public abstract T orElse(T other);

	/**
	 * This success, or on a failure the outcome of the other work.
	 */
	public abstract Try<T> orElseTry(TrySupplier<T> other);

	public abstract <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) throws X;

	public abstract <E extends Throwable> Try<T> onSuccess(TryConsumer<? super T, E> action) throws E;

	public abstract <E extends Throwable> Try<T> onFailure(TryConsumer<Throwable, E> action) throws E;


	private static final class Success<T> extends Try<T> {

		private final T value;

		Success(T value) {
			this.value = value;
		}

		@Override
		public boolean isSuccess() {
			return true;
		}

		@Override
		public T getUnchecked() {
			return value;
		}

		@Override
		public <U> Try<U> map(TryMapFunction<? super T, ? extends U> mapper) {
			// A mapper that throws turns this success into a failure.
			return ofFailable(() -> mapper.apply(value));
		}

		@Override
		public <U> Try<U> flatMap(TryMapFunction<? super T, Try<U>> mapper) {
			// A throwing mapper becomes a failure; a Try the mapper returns is passed on
			// unchanged.
			try {
				return mapper.apply(value);
			} catch (Throwable t) {
				return failure(t);
			}
		}

		@Override
		public T orElse(T other) {
			return value;
		}

		@Override
		public Try<T> orElseTry(TrySupplier<T> other) {
			return this;
		}

		@Override
		public <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) {
			return value;
		}

		@Override
		public <E extends Throwable> Try<T> onSuccess(TryConsumer<? super T, E> action) throws E {
			// Exceptions from the action are not caught; they reach the caller.
			action.accept(value);
			return this;
		}

		@Override
		public <E extends Throwable> Try<T> onFailure(TryConsumer<Throwable, E> action) {
			return this;
		}
	}

	private static final class Failure<T> extends Try<T> {

		private final Throwable error;

		Failure(Throwable error) {
			this.error = error;
		}

		@Override
		public boolean isSuccess() {
			return false;
		}

		@Override
		public T getUnchecked() {
			// Unchecked exceptions are rethrown as they are; checked exceptions and Errors are
			// wrapped, e.g. an IOException becomes the cause of a new RuntimeException.
			throw error instanceof RuntimeException ? (RuntimeException) error : new RuntimeException(error);
		}

		@Override
		public <U> Try<U> map(TryMapFunction<? super T, ? extends U> mapper) {
			// A new Failure with the same error, since this one has the wrong type parameter.
			return failure(error);
		}

		@Override
		public <U> Try<U> flatMap(TryMapFunction<? super T, Try<U>> mapper) {
			return failure(error);
		}

		@Override
		public T orElse(T other) {
			return other;
		}

		@Override
		public Try<T> orElseTry(TrySupplier<T> other) {
			// The other work runs only on a failure; if it fails as well, its failure replaces
			// this one.
			return ofFailable(other);
		}

		@Override
		public <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) throws X {
			// The original error is not attached to the exception thrown.
			throw exceptionSupplier.get();
		}

		@Override
		public <E extends Throwable> Try<T> onSuccess(TryConsumer<? super T, E> action) {
			return this;
		}

		@Override
		public <E extends Throwable> Try<T> onFailure(TryConsumer<Throwable, E> action) throws E {
			// Exceptions from the action reach the caller.
			action.accept(error);
			return this;
		}
	}
}
