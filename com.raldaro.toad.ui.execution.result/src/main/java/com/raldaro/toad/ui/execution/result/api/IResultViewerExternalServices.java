/*
 * Supplies the filter source viewer factory and the Eclipse action bars to a result viewer.
 */
package com.raldaro.toad.ui.execution.result.api;

import org.eclipse.ui.IActionBars;

public interface IResultViewerExternalServices {
    IFilterSourceViewerFactory getSourceViewerFactory();
    IActionBars getActionBars();
}
