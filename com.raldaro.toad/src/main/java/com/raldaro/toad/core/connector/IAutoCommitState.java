package com.raldaro.toad.core.connector;

public interface IAutoCommitState {

	/*
	 * Implementation of this interface represent tri-state auto-commit option It is either turned "on" or turned "off"
	 * either by manual choice or by driver policy, that is considered auto-commit mode always "on"
	 */
	boolean isSupported();

	boolean isEnabled();

	/**
	 * Toggles the current state where supported.
	 */
	void change();

	void set(final boolean enabled);

}
