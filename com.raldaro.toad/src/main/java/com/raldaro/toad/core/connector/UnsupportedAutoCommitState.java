/*
 * Auto-commit state that reports both disabled and unsupported; change and set do nothing, so what
 * it reports never varies.
 */
package com.raldaro.toad.core.connector;

public class UnsupportedAutoCommitState implements IAutoCommitState {

	/**
	 * The holder class defers creating the shared instance until the first getInstance call.
	 */
	private static class LazyHolder {
		private static final UnsupportedAutoCommitState INSTANCE = new UnsupportedAutoCommitState();
	}

	public static IAutoCommitState getInstance() {
		return UnsupportedAutoCommitState.LazyHolder.INSTANCE;
	}

	@Override
	public void change() {
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isSupported() {
		return false;
	}

	@Override
	public void set(final boolean enabled) {
	}
}
