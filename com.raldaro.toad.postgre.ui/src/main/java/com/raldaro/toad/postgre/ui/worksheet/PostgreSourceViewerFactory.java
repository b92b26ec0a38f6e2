/*
 * Supplies worksheets with PostgreSQL SQL source viewers, returning each one through the
 * ITeeSourceViewer interface so callers stay independent of the concrete class.
 */
package com.raldaro.toad.postgre.ui.worksheet;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.ui.viewer.PgSqlSourceViewer;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.worksheet.api.ISourceViewerFactory;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.widgets.Composite;

public class PostgreSourceViewerFactory implements ISourceViewerFactory
{

	@Override
	public ITeeSourceViewer createSourceViewer(Composite parent, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn,
	                                           int style, IConnector cn, IEclipseContext context)
	{
		// Each call builds a new viewer, forwarding the ruler, line-number, style, connector and
		// context arguments unchanged.
		return new PgSqlSourceViewer(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, style, cn, context);
	}

}
