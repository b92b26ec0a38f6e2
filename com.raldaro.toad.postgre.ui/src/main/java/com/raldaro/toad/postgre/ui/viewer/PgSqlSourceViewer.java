/*
 * Builds the PostgreSQL SQL editor viewer on the shared base viewer, supplying a PostgreSQL editor
 * configuration and a text parser for the PostgreSQL language. Both constructors pass a fresh
 * SqlOverviewRulerWrapper to the base. The second also hands over an annotation hover, which
 * createSourceViewerConfiguration later puts into the configuration.
 */
package com.raldaro.toad.postgre.ui.viewer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.ui.PostgreUI;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.ui.parser.TextParser;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sqlviewer.AbstractSourceViewer;
import com.raldaro.toad.ui.sqlviewer.configuration.DefaultSourceViewerConfiguration;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.widgets.Composite;

/**
 * The <code>PgSqlSourceViewer</code> is the source viewer for PostgreSQL.
 *
 */
public class PgSqlSourceViewer extends AbstractSourceViewer {

    public PgSqlSourceViewer(Composite parent, boolean showVerticalRuler, boolean showOverviewRuler,
                             boolean addLineNumberColumn, int styles, IConnector cn, IEclipseContext iEclipseContext) {

        super(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, new SqlOverviewRulerWrapper(),
                styles, cn, iEclipseContext);
    }

    public PgSqlSourceViewer(Composite parent, boolean showVerticalRuler, boolean showOverviewRuler,
                             boolean addLineNumberColumn, int styles, IConnector cn, IAnnotationHover fAnnotationHover,
                             IEclipseContext iEclipseContext) {
        super(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, new SqlOverviewRulerWrapper(), styles, cn, fAnnotationHover, iEclipseContext);

    }

    @Override
    public SourceViewerConfiguration createSourceViewerConfiguration() {
        DefaultSourceViewerConfiguration conf = PostgreUI.getSourceViewerConfiguration();
        // Only a non-null hover replaces anything in the configuration from PostgreUI; a null
        // hover leaves that configuration's hover as it is.
        if (fAnnotationHover != null) {
            conf.setAnnotationHover(fAnnotationHover);
        }
        return conf;
    }

    @Override
    protected ITextParser createTextParser() {
        // Binds the parser to this viewer and to the PostgreSQL language, so that text is parsed
        // with PostgreSQL syntax.
        return new TextParser(this, Language.POSTGRESQL);
    }

}
