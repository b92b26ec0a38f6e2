/*
 * Lets worksheet code obtain an EdbSourceViewer through the ISourceViewerFactory interface,
 * without naming the concrete class.
 */
package com.raldaro.toad.edb.ui.sourceviewer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.worksheet.api.ISourceViewerFactory;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.swt.widgets.Composite;

public class EdbSourceViewerFactory implements ISourceViewerFactory {

    @Override
    public ITeeSourceViewer createSourceViewer(Composite parent, boolean showVerticalRuler,
            boolean showOverviewRuler, boolean addLineNumberColumn, int styles, IConnector cn, IEclipseContext context) {
        // Every argument is forwarded unchanged to the viewer's constructor, and each call builds
        // a new viewer.
        return new EdbSourceViewer(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, styles, cn, context);
    }
}
