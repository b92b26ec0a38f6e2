/*
 * Provides a source viewer for text with no supported language. Both constructors hand
 * AbstractSourceViewer a new SqlOverviewRulerWrapper along with the caller's ruler flags, style,
 * connector and context. The two overridden factory methods supply a default viewer configuration
 * and a text parser set to Language.UNSUPPORTED.
 */
package com.raldaro.toad.ui.undefined;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.ui.parser.TextParser;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sqlviewer.AbstractSourceViewer;
import com.raldaro.toad.ui.sqlviewer.configuration.DefaultSourceViewerConfiguration;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.widgets.Composite;

public class UndefinedSourceViewer extends AbstractSourceViewer {

    public UndefinedSourceViewer(Composite parent,
    		boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn,
            int style, IConnector cn, IEclipseContext context) {
        // Each viewer gets its own overview ruler wrapper, so none is shared between instances.
        super(parent,
        		showVerticalRuler, showOverviewRuler, addLineNumberColumn,
        		new SqlOverviewRulerWrapper(),
        		style, cn, context);
    }
    
    public UndefinedSourceViewer(Composite parent,
    		boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn,
            int style, IConnector cn, IAnnotationHover annotationHover, IEclipseContext context) {
        super(parent,
        		showVerticalRuler, showOverviewRuler, addLineNumberColumn,
        		new SqlOverviewRulerWrapper(), style, cn, annotationHover, context);
    }

    @Override
    public SourceViewerConfiguration createSourceViewerConfiguration() {
        return new DefaultSourceViewerConfiguration();
    }

    @Override
    protected ITextParser createTextParser() {
        // The parser receives this viewer and Language.UNSUPPORTED rather than a platform-specific
        // language.
        return new TextParser(this, Language.UNSUPPORTED);
    }

}
