/*
 * Source viewer for MySQL text. Both constructors hand a new SqlOverviewRulerWrapper to the base
 * viewer, and the two overrides supply the MySQL viewer configuration and a text parser set to the
 * MySQL language.
 */
package com.raldaro.toad.mysql.ui.viewer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.mysql.ui.MySqlUI;
import com.raldaro.toad.qp5.Language;
import com.raldaro.toad.ui.parser.TextParser;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sqlviewer.AbstractSourceViewer;
import com.raldaro.toad.ui.sqlviewer.configuration.DefaultSourceViewerConfiguration;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.widgets.Composite;

public class MySqlSourceViewer extends AbstractSourceViewer {

	public MySqlSourceViewer(Composite parent, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn,
			int style, IConnector cn, IEclipseContext context) {
		super(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, new SqlOverviewRulerWrapper(), style, cn, context);
	}
	
	/**
	 * Same as the first constructor, but it also passes an annotation hover to the base class.
	 */
	public MySqlSourceViewer(Composite parent, boolean showVerticalRuler, boolean showOverviewRuler, boolean addLineNumberColumn,
			int style, IConnector cn, IAnnotationHover annotationHover, IEclipseContext context) {
		super(parent, showVerticalRuler, showOverviewRuler, addLineNumberColumn, new SqlOverviewRulerWrapper(), style, cn, annotationHover, context);
	}

	@Override
	public SourceViewerConfiguration createSourceViewerConfiguration() {
		// The configuration comes from MySqlUI. The viewer's own annotation hover replaces the
		// configuration's hover only when one is set; otherwise the configuration keeps its own.
		DefaultSourceViewerConfiguration conf = MySqlUI.getSourceViewerConfiguration();
		if (fAnnotationHover != null)
			conf.setAnnotationHover(fAnnotationHover);
		return conf;
	}

	@Override
	protected ITextParser createTextParser() {
		// The parser is bound to this viewer and uses the MySQL language rules.
		return new TextParser(this, Language.MYSQL);
	}
}
