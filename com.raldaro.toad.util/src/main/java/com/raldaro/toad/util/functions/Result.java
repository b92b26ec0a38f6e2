package com.raldaro.toad.util.functions;

/**
 * The outcome of one attempt: a success value or a failure message.
 */
public final class Result<T> {

	private final T value;
	private final String failure;
	private final boolean success;

	private Result(T value, String failure, boolean success) {
		this.value = value;
		this.failure = failure;
		this.success = success;
	}

	/**
	 * A null value is still a success; successValue then returns null.
	 */
	public static <T> Result<T> of(T value) {
		return new Result<>(value, null, true);
	}

	public static <T> Result<T> failure(String message) {
		return new Result<>(null, message, false);
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * @throws IllegalStateException on a failure
	 */
	public T successValue() {
		if (!success) {
			// The failure message becomes the exception message.
			throw new IllegalStateException(failure);
		}
		return value;
	}
}
