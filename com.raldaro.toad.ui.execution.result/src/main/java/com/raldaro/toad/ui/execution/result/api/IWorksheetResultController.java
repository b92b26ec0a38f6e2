/*
 * Base controller contract exposing the Eclipse context of a worksheet result.
 */
package com.raldaro.toad.ui.execution.result.api;

import org.eclipse.e4.core.contexts.IEclipseContext;

public interface IWorksheetResultController {
    IEclipseContext getContext();
}
