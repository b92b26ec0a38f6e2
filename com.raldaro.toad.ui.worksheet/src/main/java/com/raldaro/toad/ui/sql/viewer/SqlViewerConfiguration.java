/*
 * Configures the worksheet SQL viewer with three partition content types and a reconciler driven
 * by SqlReconcilingStrategy. The viewer and parser are fixed at construction, while eclipseContext
 * is injected afterwards by SqlViewer.createConfiguration and handed on to each strategy.
 */
package com.raldaro.toad.ui.sql.viewer;

import com.raldaro.toad.ui.parser.api.ISqlParser;
import com.raldaro.toad.ui.sql.parser.SqlReconcilingStrategy;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.reconciler.MonoReconciler;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

/**
 * Sql source viewer configuration
 *
 */
public class SqlViewerConfiguration extends TextSourceViewerConfiguration {
    private final ISqlParser sqlParser;
    // source viewer
    private final SqlViewer viewer;

    @Inject
    private IEclipseContext eclipseContext;


    public SqlViewerConfiguration(SqlViewer viewer, IPreferenceStore preferenceStore, ISqlParser sqlParser) {
        super(preferenceStore);
        this.sqlParser = sqlParser;
        this.viewer = viewer;
    }


    @Override
    public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
        return new String[] {"__dftl_partition_content_type", "__plsql_multiline_comment", "__plsql_singleline_comment"};
    }


    @Override
    public IReconciler getReconciler(ISourceViewer sourceViewer) {
        // A new strategy is created and injected on every call; MonoReconciler's true flag makes
        // reconciling incremental, so the strategy receives changed regions rather than the whole
        // document.
        SqlReconcilingStrategy strategy = new SqlReconcilingStrategy(viewer, sqlParser);
        ContextInjectionFactory.inject(strategy, eclipseContext);

        return new MonoReconciler(strategy, true);
    }

}
