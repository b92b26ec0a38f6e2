/*
 * Builds SQL viewers for the worksheet, either the SqlViewer used by the worksheet or a legacy
 * viewer obtained from UIRegistry. The @Creatable and @Singleton annotations let the e4 injector
 * create one shared factory on demand. createSQLViewer wires a new viewer in a fixed order: inject
 * the context, init, then the preference store, the execution resolver and finally the input.
 */
package com.raldaro.toad.ui.sql.viewer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.editor.ISourceEditorInput;
import com.raldaro.toad.ui.editor.viewer.AbstractLanguageViewerFactory;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sqlviewer.AbstractSourceViewer;
import com.raldaro.toad.util.functions.OptionalInstance;

import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.jface.text.source.IAnnotationAccess;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.texteditor.DefaultMarkerAnnotationAccess;
import org.eclipse.ui.texteditor.DefaultRangeIndicator;

@Creatable
@Singleton
public class SqlViewerFactory extends AbstractLanguageViewerFactory {

    /**
     * Id of the popup menu at the left ruler.
     */
    private static final String RULER_MENU_ID = "toad.ui.worksheet.menu.ruler";

    /**
     * The style of this source viewer.
     */
    protected static final int SOURCE_VIEWER_STYLE = SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI | SWT.FULL_SELECTION;

    /**
     * Creates a new SQL viewer.
     *
     * @param parent the parent composite
     * @param appContext Eclipse context
     * @param styles the viewer style
     * @param worksheetEditorInput editor input for worksheet-specific services
     * @return the created viewer
     */
    public SqlViewer createSQLViewer(Composite parent, IEclipseContext appContext, int styles, ISourceEditorInput worksheetEditorInput) {
        IAnnotationAccess annotationAccess = new DefaultMarkerAnnotationAccess();
        // One annotation access instance serves both the overview ruler and the viewer, and the
        // caller's styles are used here rather than SOURCE_VIEWER_STYLE.
        SqlViewer sqlViewer = new SqlViewer(parent, createVerticalRuler(), createOverviewRuler(annotationAccess),
                annotationAccess, true, styles);
        // Injection must precede init, which reads the injected worksheetPart's toolbar; setInput
        // comes last so the parser it stores is in place when the viewer is returned.
        ContextInjectionFactory.inject(sqlViewer, appContext);

        sqlViewer.init();
        sqlViewer.setPreferenceStore(EdgePreferencesStore.getInstance());
        sqlViewer.setExecutionStatementsResolver(new StatementsExecutionResolver(sqlViewer));
        sqlViewer.setInput(worksheetEditorInput);
        return sqlViewer;
    }

    public ITeeSourceViewer createLegacySQLViewer(Composite parent, IEclipseContext context, IConnector connector) {
        ITeeSourceViewer viewer = UIRegistry.createSourceViewer(parent, connector, SOURCE_VIEWER_STYLE, true, true, true);
        ContextInjectionFactory.inject(viewer, context);

        // create Worksheet menu for the  ruler
        EMenuService eMenuService = context.get(EMenuService.class);
        // The ruler menu is registered only when the legacy viewer is an AbstractSourceViewer
        // whose ruler has a control; otherwise the chain stays empty and no menu is added.
        OptionalInstance.of(viewer, AbstractSourceViewer.class)
                .map(AbstractSourceViewer::getRuler)
                .map(IVerticalRulerInfo::getControl)
                .ifPresent(r -> eMenuService.registerContextMenu(r, RULER_MENU_ID));

        viewer.setRangeIndicator(new DefaultRangeIndicator());

        return viewer;
    }
}
