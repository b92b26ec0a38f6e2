/*
 * Creates a source viewer inside the given SWT composite.
 */
package com.raldaro.toad.ui.execution.result.api;

import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import org.eclipse.swt.widgets.Composite;

public interface IFilterSourceViewerFactory {
    ITeeSourceViewer createViewer(Composite control);
}
