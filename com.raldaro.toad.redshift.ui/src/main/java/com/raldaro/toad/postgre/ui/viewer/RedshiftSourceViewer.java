/*
 * Redshift SQL source viewer built on AbstractSourceViewer. The base constructor receives a new
 * SqlOverviewRulerWrapper, the viewer configuration comes from RedshiftUI's static factory method,
 * and text is parsed by a TextParser set to the PostgreSQL language.
 */
package com.raldaro.toad.postgre.ui.viewer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.redshift.ui.RedshiftUI;
import com.raldaro.toad.ui.parser.TextParser;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sqlviewer.AbstractSourceViewer;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.widgets.Composite;

public class RedshiftSourceViewer extends AbstractSourceViewer {

    public RedshiftSourceViewer(Composite parent, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn, int style, IConnector cn, IEclipseContext context) {
        super(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, new SqlOverviewRulerWrapper(), style, cn, context);
    }

    @Override
    public SourceViewerConfiguration createSourceViewerConfiguration() {
        // Each call builds a new configuration through RedshiftUI rather than reusing one.
        return RedshiftUI.getSourceViewerConfiguration();
    }

    @Override
    protected ITextParser createTextParser() {
        // Redshift text is parsed under Language.POSTGRESQL rules, and the parser is given this
        // viewer.
        return new TextParser(this, Language.POSTGRESQL);
    }

    @Override
    public IAnnotationModel getAnnotationModel() {
        // Returns null, so this viewer exposes no annotation model to callers.
        return null;
    }
}
