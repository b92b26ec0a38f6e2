/*
 * Supplies worksheets with a Redshift source viewer, passing every creation argument unchanged to
 * RedshiftSourceViewer.
 */
package com.raldaro.toad.redshift.ui.worksheet;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.ui.viewer.RedshiftSourceViewer;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.worksheet.api.ISourceViewerFactory;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.widgets.Composite;

public class RedshiftSourceViewerFactory implements ISourceViewerFactory {

	public ITeeSourceViewer createSourceViewer( Composite parent, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn, int styles, IConnector cn, IEclipseContext context ) {
		// Each call builds a new viewer, so every caller gets its own instance bound to the given
		// parent, connector and context.
		return new RedshiftSourceViewer( parent, showVerticalRuler, showOverviewRuler,
				addLineNumberColumn, styles, cn, context );
	}

}
