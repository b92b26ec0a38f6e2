package com.raldaro.toad.util.functions;

/**
 * A piece of work without arguments or result.
 */
@FunctionalInterface
public interface Action {

	/**
	 * Declares no checked exceptions, so implementations must handle their own.
	 */
	void execute();
}
