/*
 * Auto-commit state that always reports enabled but not supported; change and set do nothing, so
 * callers can never switch it off through this object.
 */
package com.raldaro.toad.core.connector;

public class AlwaysOnAutoCommitState implements IAutoCommitState {

	/**
	 * The holder class defers creating the shared instance until the first getInstance call.
	 */
	private static class LazyHolder {
		private static final AlwaysOnAutoCommitState INSTANCE = new AlwaysOnAutoCommitState();
	}

	public static IAutoCommitState getInstance() {
		return AlwaysOnAutoCommitState.LazyHolder.INSTANCE;
	}

	@Override
	public void change() {
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isSupported() {
		return false;
	}

	@Override
	public void set(final boolean enabled) {
	}
}
