/*
 * Worksheet result controller that also takes an IResult as its explain input.
 */
package com.raldaro.toad.ui.execution.result.api;

public interface IExplainController extends IWorksheetResultController {
    void setExplainInput(IResult explainInput);
}
