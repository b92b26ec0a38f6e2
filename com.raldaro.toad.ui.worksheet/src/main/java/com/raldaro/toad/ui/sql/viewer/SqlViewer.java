/*
 * A JFace source viewer for the SQL worksheet that ties its text to a SQL parser taken from the
 * editor input. setInput stores the parser from a SourceEditorInput, and createConfiguration, the
 * caret handling, updateFoldingStructure and the statement resolver all read it from there. Every
 * caret move looks up which parsed statement holds the caret, marks it with the range indicator
 * and asks the workbench renderer to refresh the worksheet toolbar's enablement. Folding regions
 * arrive as positions and are swapped in as projection annotations, replacing the previous batch
 * kept in oldAnnotations.
 */
package com.raldaro.toad.ui.sql.viewer;

import com.raldaro.toad.qp5.IChunkInfo;
import com.raldaro.toad.ui.api.selectors.ModelChildrenSelector;
import com.raldaro.toad.ui.editor.ISourceEditorInput;
import com.raldaro.toad.ui.editor.plsql.SqlDocumentProvider;
import com.raldaro.toad.ui.editor.viewer.LanguageViewer;
import com.raldaro.toad.ui.parser.api.ISqlParser;
import com.raldaro.toad.ui.sourceviewer.api.ISqlViewer;
import com.raldaro.toad.ui.sql.viewer.input.SourceEditorInput;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.logging.LoggerMessage;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.IAnnotationAccess;
import org.eclipse.jface.text.source.IOverviewRuler;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.projection.ProjectionAnnotation;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.editors.text.ForwardingDocumentProvider;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;
import org.eclipse.ui.texteditor.IDocumentProvider;

public class SqlViewer extends LanguageViewer implements ISqlViewer {

    /**
     * Filled by ContextInjectionFactory.inject in SqlViewerFactory before init runs; init reads
     * worksheetPart, so injection has to come first.
     */
    @Inject
    private IEclipseContext context;
    @Inject
    private IEventBroker eventBroker;
    @Inject
    private EModelService modelService;
    @Inject
    @Named("worksheetPart")
    private MPart worksheetPart;

    private static final Logger LOGGER = Logger.getLogger(SqlViewer.class);


    /**
     * Partitioning key under which the ForwardingDocumentProvider built in createDocumentProvier
     * sets up the document.
     */
    public static final String PLSQL_PARTITION = "__sql_partition_type";
    private IPreferenceStore preferenceStore;
    private StatementsExecutionResolver statementsResolver;
    /**
     * Folding annotations added by the last updateFoldingStructure call, handed to
     * modifyAnnotations as the ones to remove on the next call.
     */
    private Annotation[] oldAnnotations;
    /**
     * Assigned only in setInput, so it stays null until a SourceEditorInput arrives.
     */
    private ISqlParser sqlParser;
    private MToolBar toolbarElement;


    SqlViewer(Composite parent, IVerticalRuler verticalRuler, IOverviewRuler overviewRuler, IAnnotationAccess annotationAccess, boolean showsAnnotationOverview, int styles) {
        super(parent, verticalRuler, overviewRuler, annotationAccess, showsAnnotationOverview, styles);
    }

    @Override
    public void init() {
        super.init();
        toolbarElement = worksheetPart.getToolbar();
    }

    void setPreferenceStore(IPreferenceStore preferenceStore) {
        this.preferenceStore = preferenceStore;
    }

    void setExecutionStatementsResolver(StatementsExecutionResolver statementsResolver) {
        this.statementsResolver = statementsResolver;
    }

    public StatementsExecutionResolver getStatementsExecutionResolver() {
        return statementsResolver;
    }

    /**
     * The configuration receives whatever parser is held at this moment, so it only gets the
     * worksheet parser if setInput has already run; injection supplies the context that its
     * getReconciler passes on.
     */
    public TextSourceViewerConfiguration createConfiguration() {
        SqlViewerConfiguration configuration = new SqlViewerConfiguration(this, preferenceStore, sqlParser);
        ContextInjectionFactory.inject(configuration, context);
        return configuration;
    }


    /**
     * Creates a document provider for the sql viewer; sets up the document for plsql standard.
     */
    public IDocumentProvider createDocumentProvier(ISourceEditorInput editorInput) {
        // If connecting the input throws CoreException, the error is logged and null is returned,
        // so callers must cope with a null provider.
        ForwardingDocumentProvider forwardingProvider = new ForwardingDocumentProvider(PLSQL_PARTITION, new SqlDocumentSetupParticipant(), new SqlDocumentProvider());
        try {
            forwardingProvider.connect(editorInput);
            return forwardingProvider;
        } catch (CoreException e) {
            LoggerMessage lm = new LoggerMessage("Cannot set Query Editor document input");
            LOGGER.error(lm.toString(), e);
        }
        return null;
    }

    @Override
    public void setInput(Object input) {
        // Inputs of any other type are ignored entirely: neither the parser nor the superclass
        // input changes.
        if (!(input instanceof SourceEditorInput)) {
            return;
        }

        SourceEditorInput sqlInput = (SourceEditorInput)input;
        // Stored before super.setInput, so getSqlParser already returns the new parser during the
        // superclass call.
        sqlParser = sqlInput.getSqlParser();

        super.setInput(input);
    }


    @Override
    public void handleCursorPositionChanged() {
        super.handleCursorPositionChanged();

        handleRangeIndication();
        handleToolbarEnablement();
    }

    private void handleToolbarEnablement() {
        ModelChildrenSelector selector = new ModelChildrenSelector(toolbarElement, modelService);
        // IEventBroker.post delivers asynchronously; the selector covers the toolbar's children so
        // their enabled state is recomputed for the new caret position.
        eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate", selector);
    }

    private void handleRangeIndication() {
        // The caret is a widget offset; converting it to a document offset keeps the statement
        // lookup right when folded regions hide text.
        int modelOffset = widgetOffset2ModelOffset(getTextWidget().getCaretOffset());
        IChunkInfo unit = sqlParser.findStatementAtOffset(modelOffset);
        if (unit != null) {
            IRegion rangeIndication = getRangeIndication();
            // Only updates when the statement differs from the current indication; a statement at
            // offset 100 with extended size 40 against an indication of 100 and 40 makes no call.
            // The false argument leaves the caret where it is.
            if (rangeIndication == null || unit.getOffset() != rangeIndication.getOffset() || unit.getExtSize() != rangeIndication.getLength()) {
                setRangeIndication(unit.getOffset(), unit.getExtSize(), false);
            }
        }
    }

    public void updateFoldingStructure(List<Position> positions) {
        // Builds one ProjectionAnnotation per position and swaps the whole set in a single
        // modifyAnnotations call, so each update fully replaces the previous folding regions; the
        // range indication is then recomputed for the changed layout.
        Annotation[] annotations = new Annotation[positions.size()];
        // this will hold the new annotations along
        // with their corresponding positions
        HashMap<ProjectionAnnotation, Position> newAnnotations = new HashMap<> ();

        for (int i = 0; i< positions.size(); i++) {
            ProjectionAnnotation annotation = new ProjectionAnnotation();
            newAnnotations.put(annotation, positions.get(i));
            annotations[i] = (annotation);
        }

        annotationModel.modifyAnnotations(oldAnnotations, newAnnotations, null);
        oldAnnotations = annotations;
        handleRangeIndication();
    }

    @Override
    public ISqlParser getSqlParser() {
        return sqlParser;
    }

    @Override
    public int getCaretOffset() {
        return getTextWidget().getCaretOffset();
    }


    /**
     * Opening database objects and renaming tokens are not offered here: both can-methods return
     * false and both actions do nothing.
     */
    @Override
    public void openDbo() {
    }

    @Override
    public boolean canOpenDbo() {
        return false;
    }

    @Override
    public boolean canRenameToken() {
        return false;
    }

    @Override
    public void renameToken(MPart part) {
    }


    /**
     * Scrolls the text widget so the given line becomes the first visible one.
     */
    public void setTopIndex(int index) {
        getTextWidget().setTopIndex(index);
    }


    @Override
    public void setCaretOffset(int offset) {
        getTextWidget().setCaretOffset(offset);
    }


}
