/*
 * Pushes the outcome of a re-execution onto the UI thread. It can swap the new statement result in
 * for the one it replaces, or clear the view. Each method blocks its caller until the UI work has
 * finished.
 */
package com.raldaro.toad.ui.worksheet.execution;

import com.raldaro.toad.ui.execution.result.api.IExplainController;
import com.raldaro.toad.ui.execution.result.api.IResult;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.api.IWorksheetResultController;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import javax.inject.Inject;

import org.eclipse.e4.ui.di.UISynchronize;

public class ResultChangeListener {
	private final IWorksheetResultController resultController;
	private final IResult result;
	private final IStatementResult originalStatementResult;
	/**
	 * Supplied by context injection, so both public methods fail if the listener is used before it
	 * is injected.
	 */
	@Inject
	private UISynchronize sync;

	public ResultChangeListener(IWorksheetResultController resultController, IResult result, IStatementResult originalStatementResult) {
		this.resultController = resultController;
		this.result = result;
		this.originalStatementResult = originalStatementResult;
	}

	public void statementReExecuted(IStatementResult statementResult) {
		// syncExec makes the job thread wait until the replacement is visible.
		sync.syncExec(() -> updateUI(statementResult));
	}

	/**
	 * Clears the view by giving an empty input to each controller role the controller has. If it
	 * is both a result controller and an explain controller, both inputs are cleared.
	 */
	public void emptyResult() {
		sync.syncExec(() -> {
			InstanceOfConditionResolver.isInstanceOf(resultController, IResultController.class,
				controller -> controller.setResultInput(IResult.EMPTY_RESULT));
			InstanceOfConditionResolver.isInstanceOf(resultController, IExplainController.class,
				controller -> controller.setExplainInput(IResult.EMPTY_RESULT));
		});
	}

	private void updateUI(IStatementResult statementResult) {
		// The new result takes the place of the original statement result, so it appears at the
		// same spot in the result.
		result.replaceStatementResult(originalStatementResult, statementResult);
	}

}
