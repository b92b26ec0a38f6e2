/*
 * Single-method factory that builds an ITeeSourceViewer under an SWT parent composite, given a
 * connector, an Eclipse context, three boolean flags and an index.
 */
package com.raldaro.toad.ui.worksheet.api;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.widgets.Composite;

/**
 * Creates ITeeSourceViewers.
 * 
 */
public interface ISourceViewerFactory {
	public ITeeSourceViewer createSourceViewer(Composite parent, boolean isCursorTerminated, boolean isEx, boolean rendering,
			int index, IConnector connector, IEclipseContext context);
}
