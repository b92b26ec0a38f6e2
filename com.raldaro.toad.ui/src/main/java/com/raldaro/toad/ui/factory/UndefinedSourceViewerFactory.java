/*
 * Source viewer factory that never creates a viewer: every call to createSourceViewer throws
 * IllegalStateException, whatever arguments it receives.
 */
package com.raldaro.toad.ui.factory;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.worksheet.api.ISourceViewerFactory;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.widgets.Composite;

public class UndefinedSourceViewerFactory implements ISourceViewerFactory {

	@Override
	public ITeeSourceViewer createSourceViewer(Composite parent, boolean showVerticalRuler,
			boolean showOverviewRuler, boolean addLineNumberColumn, int style, IConnector iconnector,
			IEclipseContext context) {
		// Thrown without a message, so the stack trace is the only clue to which caller reached
		// this factory.
		throw new IllegalStateException();
	}
}
