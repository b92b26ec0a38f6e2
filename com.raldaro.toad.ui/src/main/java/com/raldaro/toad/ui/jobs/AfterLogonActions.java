package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.util.functions.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions run once a connection has logged on, in the order they were added.
 */
public class AfterLogonActions {

	private final List<Action> actions = new ArrayList<>();

	public void addAction(Action action) {
		actions.add(action);
	}

	/**
	 * Runs in the order added. Actions stay registered after running, and one that throws stops
	 * the rest.
	 */
	public void execute() {
		actions.forEach(Action::execute);
	}
}
