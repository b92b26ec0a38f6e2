/*
 * Source-viewer widget for Language.EDB text. It forwards its layout options, connector and
 * Eclipse context to AbstractSourceViewer, together with a new SqlOverviewRulerWrapper. It takes
 * its SourceViewerConfiguration from EdbUI and parses text with a TextParser bound to
 * Language.EDB.
 */
package com.raldaro.toad.edb.ui.sourceviewer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.edb.ui.EdbUI;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.ui.parser.TextParser;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sqlviewer.AbstractSourceViewer;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.widgets.Composite;

public class EdbSourceViewer extends AbstractSourceViewer {

    public EdbSourceViewer(Composite parent, boolean showVerticalRuler, boolean showOverviewRuler,
            boolean addLineNumberColumn, int styles, IConnector cn, IEclipseContext context) {
        // Each viewer gets its own SqlOverviewRulerWrapper, created here rather than passed in by
        // the caller.
        super(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn,
                new SqlOverviewRulerWrapper(), styles, cn, context);
    }

    @Override
    public SourceViewerConfiguration createSourceViewerConfiguration() {
        return EdbUI.getSourceViewerConfiguration();
    }
    
    @Override
    protected ITextParser createTextParser() {
        // A new parser is made on each call, given this viewer and the Language.EDB setting.
        return new TextParser(this, Language.EDB);
    }
}
