/*
 * Single-method access to a Nebula GridTreeViewer held by the implementer.
 */
package com.raldaro.toad.ui.services.api;

import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;

public interface IGridTreeViewerProvider {

   GridTreeViewer getGridTreeViewer();
}
