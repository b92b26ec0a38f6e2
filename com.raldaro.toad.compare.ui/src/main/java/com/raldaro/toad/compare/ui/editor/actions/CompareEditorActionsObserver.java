/*
 * Counts how often each observed compare-editor action has run: callers report every run through
 * actionExecuted, and getExecutedActions exposes the counts.
 */
package com.raldaro.toad.compare.ui.editor.actions;

import java.util.EnumMap;
import java.util.Map;

public class CompareEditorActionsObserver {

	/**
	 * Each constant carries a fixed string, returned by getName, that is separate from the
	 * constant's own name().
	 */
	public static enum EObservedAction {
		EXCLUDED("AddToExcluded"), //$NON-NLS-1$
		UNREAD("MarkAsUnread"), //$NON-NLS-1$
		IMPORTANT("MarkAsImportant"), //$NON-NLS-1$
		REMOVE_FROM_MAPPING("RemovedFromMapping"), //$NON-NLS-1$
		RECOMPARE("Recompare"), //$NON-NLS-1$
		DIRECTION_CHANGED("DirectionChanged"); //$NON-NLS-1$
		
		private final String name;
		
		private EObservedAction(String name) {
			this.name = name;
		}

		public String getName() {
			return this.name;
		}
	}

	/**
	 * Holds only actions reported at least once; absent keys mean zero runs.
	 */
	private final Map<EObservedAction, Integer> executedActions = new EnumMap<EObservedAction, Integer>(EObservedAction.class);
	
	/**
	 * Returns the map itself rather than a copy, so callers see later counts and can change them.
	 */
	public Map<EObservedAction, Integer> getExecutedActions() {
		return executedActions;
	}

	/**
	 * The first report for an action stores 1, and each later report adds one; for example, three
	 * RECOMPARE reports leave 3.
	 */
	public void actionExecuted(EObservedAction action) {
		if (this.executedActions.containsKey(action)) {
			Integer executedCount = executedActions.get(action);
			Integer newExecutedCount = new Integer(executedCount + 1);
			executedActions.put(action, newExecutedCount);
		} else {
			executedActions.put(action, new Integer(1));
		}
	}
}
