/*
 * Declares a UI part that shows an explain plan: its input comes from a plan container, its
 * explain composite can be shown or hidden, and it takes focus through IFocusSupport.
 */
package com.raldaro.toad.ui.execution.result.explain;

import com.raldaro.toad.ui.IFocusSupport;
import com.raldaro.toad.ui.execution.result.api.IExplainPlanContainer;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;

public interface IExplainPart extends IFocusSupport {
    void setInput(IExplainPlanContainer explainPlanContainer);

    MPart getPart();

    void showExplainComposite();

    void hideExplainComposite();
}
