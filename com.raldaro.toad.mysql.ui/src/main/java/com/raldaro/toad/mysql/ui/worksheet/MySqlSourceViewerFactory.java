/*
 * Creates the MySQL source viewers used in worksheets, through the shared factory interface. The
 * parent composite, ruler and line-number flags, SWT style bits, connector and Eclipse context all
 * pass straight into a new MySqlSourceViewer. The factory holds no state, so each call returns a
 * new viewer.
 */
package com.raldaro.toad.mysql.ui.worksheet;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.mysql.ui.viewer.MySqlSourceViewer;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.worksheet.api.ISourceViewerFactory;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.widgets.Composite;

public class MySqlSourceViewerFactory implements ISourceViewerFactory
{
    public ITeeSourceViewer createSourceViewer(Composite parent,
                                               boolean showVerticalRuler,
                                               boolean showOverviewRuler,
                                               boolean addLineNumberColumn,
                                               int styles,
                                               IConnector cn,
                                               IEclipseContext context)
    {
        return new MySqlSourceViewer(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, styles, cn, context);
    }
}
