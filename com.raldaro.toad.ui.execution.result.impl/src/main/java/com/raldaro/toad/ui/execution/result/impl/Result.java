/*
 * Holds the ordered statement results of one execution and notifies two listener sets. Adding
 * appends to the list and then notifies the added-listeners. Replacing swaps every identical entry
 * in place and then notifies the replaced-listeners with the updated list. dispose passes disposal
 * on to each held statement result. Listener registration is independent of the list.
 */
package com.raldaro.toad.ui.execution.result.impl;

import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IStatementResultAddedListener;
import com.raldaro.toad.ui.execution.result.api.IStatementResultReplacedListener;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;

class Result implements IResult {

	/**
	 * Eclipse ListenerList ignores a listener that is already registered, so adding one twice
	 * still notifies it once.
	 */
	private final ListenerList<IStatementResultAddedListener> statementResultAddedListeners = new ListenerList<>();
	private final ListenerList<IStatementResultReplacedListener> statementResultReplacedListeners = new ListenerList<>();
	private final List<IStatementResult> statementResults=new ArrayList<>();



	@Override
	public void addStatementResult(IStatementResult statementResult) {
		// The entry is added before listeners run, so they already see it in
		// getStatementResults().
		statementResults.add(statementResult);
		fireStatementResultAdded(statementResult);
	}

	@Override
	public void addStatementResultAddedListener(IStatementResultAddedListener listener) {
		statementResultAddedListeners.add(listener);
	}

	@Override
	public void removeStatementResultAddedListener(IStatementResultAddedListener listener) {
		statementResultAddedListeners.remove(listener);		
	}

	private void fireStatementResultAdded(IStatementResult statementResult) {
		statementResultAddedListeners.forEach(s->s.statementResultAdded(statementResult));
	}

	@Override
	public List<IStatementResult> getStatementResults() {
		// Returns the live list, not a copy, so callers see later adds and replacements.
		return statementResults;
	}

	private IStatementResult replaceStatementResult(IStatementResult currentStatementResult,
			IStatementResult originalStatementResult, IStatementResult newStatementResult) {
		// Compares by identity (==), not equals, so an equal but distinct object is left in place.
		if(currentStatementResult == originalStatementResult){
			return newStatementResult;
		}
		return currentStatementResult;
	}

	@Override
	public void replaceStatementResult(IStatementResult originalStatementResult, IStatementResult newStatementResult) {
		// Every occurrence of the original is replaced. If it is absent, the list stays unchanged
		// but listeners are still notified.
		statementResults.replaceAll(currentStatementResult -> replaceStatementResult(currentStatementResult, originalStatementResult, newStatementResult));
		fireStatementResultReplaced(originalStatementResult, newStatementResult);
	}
	
	private void fireStatementResultReplaced(IStatementResult originalStatementResult, IStatementResult newStatementResult) {
		// Listeners get the live list after the replacement, together with the old and new
		// entries.
		statementResultReplacedListeners.forEach(s->s.statementResultReplaced(statementResults,originalStatementResult, newStatementResult));
	}

	@Override
	public void removeStatementResultReplacedListener(IStatementResultReplacedListener listener) {
		statementResultReplacedListeners.remove(listener);
	}

	@Override
	public void addStatementResultReplacedListener(IStatementResultReplacedListener listener) {
		statementResultReplacedListeners.add(listener);
	}

	@Override
	public void dispose() {
		// Only disposes the entries. The list and the listeners stay registered afterwards.
		for (IStatementResult statementResult : statementResults) {
			statementResult.dispose();
		}		
	}

	@Override
	public boolean containsMultipleStatement() {
		// True only with two or more entries, so an empty list and a single result both give
		// false.
		if(statementResults.size()>1){
			return true;
		}
		return false;
	}

}
