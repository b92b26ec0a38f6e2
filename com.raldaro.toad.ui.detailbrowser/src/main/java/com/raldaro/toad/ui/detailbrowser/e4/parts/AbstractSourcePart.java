/*
 * Displays a generated SQL script for the detail browser's current database object in a source
 * viewer. On the load job, the object is loaded fully and a script is built by the registry's
 * script creator using the options from getScriptOptions. When the job ends, _showData sets the
 * viewer's connector and text, then maps the preserved selection onto text ranges using the
 * parser's chunks. The viewer is built in createContent, which AbstractSubpart.createControl calls
 * before initPartContext, so the viewer exists by the time it is published to the part context.
 * Edits to the document trigger toolbar enablement updates, and a selection that arrives while a
 * reload is pending is kept and applied after that reload.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.api.selectors.ModelChildrenSelector;
import com.raldaro.toad.ui.detailbrowser.IRefreshablePart;
import com.raldaro.toad.ui.factory.IDatabaseSystemUIFactory;
import com.raldaro.toad.ui.selection.DboTextSelectionTransformer;
import com.raldaro.toad.ui.selection.SelectionTransformer;
import com.raldaro.toad.ui.services.e4.DatabaseSystemFactoryService;
import com.raldaro.toad.ui.sourceviewer.api.ISqlViewer;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.undefined.UndefinedSourceViewer;
import com.raldaro.toad.ui.worksheet.api.IDboWorksheetInput;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.services.internal.events.EventBroker;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractSourcePart extends AbstractSubpart implements IRefreshablePart, ITextOperationTarget {
    /**
     * Worksheet input that pairs the object's connector and name with the viewer's text. The text
     * is read when getContent is called, so unsaved edits are included; the selection is always
     * empty.
     */
    private final class DboWorksheetInput implements IDboWorksheetInput {
        private final IDbo dbo;

        DboWorksheetInput(IDbo dbo) {
            this.dbo = dbo;
        }

        @Override
        public IConnector getConnector() {
            return dbo.getConnector();
        }

        @Override
        public String getContent() {
            return sqlSourceViewer.getDocument().get();
        }

        @Override
        public String getName() {
            return dbo.getName();
        }

        @Override
        public Optional<String> getSelection() {
            return Optional.empty();
        }
    }

    private final class DocumentChangedListener implements IDocumentListener {
        @Override
        public void documentAboutToBeChanged(DocumentEvent event) {
            // Do Nothing
        }

        @Override
        public void documentChanged(DocumentEvent event) {
            // Each edit asks the workbench to recompute the enabled state of the items in this
            // part's toolbar, which ModelChildrenSelector picks out using the model service.
            eventBroker.send(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC,
                    new ModelChildrenSelector(part.getToolbar(), modelService));
        }
    }

    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.source.popup";

    /**
     * Scroll style shared by the factory-built viewer and the UndefinedSourceViewer fallback, so
     * both look the same.
     */
    protected static final int SOURCE_VIEWER_STYLE = SWT.H_SCROLL | SWT.V_SCROLL;

    @Inject
    private EventBroker eventBroker;
    @Inject
    private DatabaseSystemFactoryService factoryService;

    @Inject
    private EModelService modelService;

    /**
     * Replaced by loadScript on each load and by recreateScript; _showData always displays
     * whatever this currently holds.
     */
    protected ISqlScript scriptObject = new SqlScript();

    /**
     * Assigned in createContent; most methods dereference it without a null check, so they must
     * not run before content creation.
     */
    protected ITeeSourceViewer sqlSourceViewer;

    /**
     * Runs on the load job's worker thread. The object is loaded with LoadType.LOAD before the
     * script creator runs, so the script is built from loaded state.
     */
    private void _loadData(final IDbo dbo) {
        dbo.load(LoadType.LOAD);
        scriptObject = loadScript(dbo);
    }

    @Override
    protected void _loadData(final IProgressMonitor monitor) {
        getDbo().ifPresent(this::_loadData);
    }

    /**
     * Converts the incoming selection, for example a structured selection of model children, into
     * an offset and length using the parsed chunks, then selects and scrolls to that range.
     */
    private void _setInitialSelection(final ISelection selection) {
        final ITextSelection textSelection = SelectionTransformer.toTextSelection(
                DboTextSelectionTransformer.getInstance(), selection,
                sqlSourceViewer.getTextParser().getParseTree().getChunks());
        selectAndReveal(textSelection.getOffset(), textSelection.getLength());
    }

    private void _showData(final IDbo dbo) {
        sqlSourceViewer.setConnector(dbo.getConnector());
        sqlSourceViewer.setText(scriptObject.getSource(), EdgePreferences.getInstance().isAutoFormat());
    }

    @Override
    protected void _showData(final ISelection selection) {
        // With no object the text is left unchanged, but the selection is still applied.
        getDbo().ifPresent(this::_showData);
        _setInitialSelection(selection);
    }

    @Override
    protected void _showLoadingData() {
        // Placeholder shown while the job runs; _showData replaces it only when the job ends with
        // OK status.
        sqlSourceViewer.setText("-- Loading... --");
    }

    @Override
    public boolean canDoOperation(final int operation) {
        return sqlSourceViewer.canDoOperation(operation);
    }

    @Override
    protected void createContent(final Composite composite, final ESelectionService selectionService) {
        sqlSourceViewer = createSourceViewer(composite);
        sqlSourceViewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        sqlSourceViewer.installCurrentLineBackgroundPainter();
        sqlSourceViewer.getDocument().addDocumentListener(new DocumentChangedListener());
        initSourceViewer(sqlSourceViewer);
    }

    /**
     * Without an object, falls back to an UndefinedSourceViewer bound to EmptyConnector, so a
     * viewer always exists for the calls that follow.
     */
    private final ITeeSourceViewer createSourceViewer(final Composite container) {
        return getDbo().map(IDbo::getConnector).map(cn -> createSourceViewer(container, cn))
                .orElseGet(() -> new UndefinedSourceViewer(container, true, false, true, SOURCE_VIEWER_STYLE,
                        EmptyConnector.getInstance(), context));
    }

    private ITeeSourceViewer createSourceViewer(final Composite container, final IConnector cn) {
        // The UI factory is chosen from the connector, so each database system can supply its own
        // viewer; the flags match the fallback viewer's.
        final IDatabaseSystemUIFactory factory = factoryService.getUIFactory(cn);
        return factory.getSourceViewerFactory().createSourceViewer(container, true, false, true, SOURCE_VIEWER_STYLE,
                cn, context);
    }

    @Override
    public void doOperation(final int operation) {
        sqlSourceViewer.doOperation(operation);
    }

    @Override
    public void doRefresh() {
        // The object is marked for a lazy reload before the job is rescheduled. If the tab is not
        // selected, reload() only sets shouldReload, and the work happens on the next activation.
        getDbo().ifPresent(ILoadable::reloadLazy);
        loadJob.reload();
    }

    protected SqlScriptOption[] getScriptOptions(final IDbo dbo) {
        return UIRegistry.getOptionSet(dbo).getOptionsArray();
    }

    @Override
    public IStructuredSelection getSelection() {
        return StructuredSelection.EMPTY;
    }

    public Optional<IDboWorksheetInput> getWorksheetInput() {
        // AtomicReference serves only as a holder the lambda can assign. The result is empty when
        // there is no object or when the viewer's text is empty.
        final AtomicReference<Optional<IDboWorksheetInput>> input = new AtomicReference<>(Optional.empty());
        getDbo().ifPresent(dbo -> {
            if (!sqlSourceViewer.getDocument().get().isEmpty()) {
                input.set(Optional.of(new DboWorksheetInput(dbo)));
            }
        });
        return input.get();
    }

    @Override
    protected void initPartContext(final IEclipseContext partContext) {
        super.initPartContext(partContext);
        partContext.set(AbstractSourcePart.class, this);
        partContext.set(IRefreshablePart.class, this);
        // Handlers that look up ITextOperationTarget or ISqlViewer in the part context receive the
        // viewer itself; lookups by AbstractSourcePart or IRefreshablePart receive this part.
        partContext.set(ITextOperationTarget.class, this.sqlSourceViewer);
        partContext.set(ISqlViewer.class, this.sqlSourceViewer);
        partContext.set(IFindReplaceTarget.class, this.sqlSourceViewer.getFindReplaceTarget());
    }

    /**
     * Hook for subclasses; an override that skips super loses the popup menu registered here.
     */
    protected void initSourceViewer(final ITeeSourceViewer viewer) {
        menuService.registerContextMenu(sqlSourceViewer.getTextWidget(), POPUP_MENU_ID);
    }

    /**
     * Rebuilds the script on the caller's thread without reloading the object, then redisplays it
     * with the preserved selection, for example after script options change.
     */
    public void recreateScript() {
        getDbo().ifPresent(dbo -> {
            scriptObject = loadScript(dbo);
            _showData(preservedSelection);
        });
    }

    protected ISqlScript loadScript(final IDbo dbo) {
        // Options come from the overridable getScriptOptions, so subclasses can change the
        // script's content without replacing the creator.
        return UIRegistry.getScriptCreator(dbo).create(dbo, getScriptOptions(dbo));
    }

    @Focus
    private void onFocus() {
        sqlSourceViewer.getControl().setFocus();
    }

    public void selectAndReveal(final int offset, final int size) {
        // The range is selected first and then revealed, so the caret ends inside the visible
        // area.
        sqlSourceViewer.setSelectedRange(offset, size);
        sqlSourceViewer.revealRange(offset, size);
    }

    /**
     * Injected whenever the context's selection changes; the Optional annotation lets the part be
     * created while no selection exists.
     */
    @Inject
    @org.eclipse.e4.core.di.annotations.Optional
    void selectionChanged(final ISelection selection) {
        final ITextSelection s = SelectionTransformer.toTextSelection(DboTextSelectionTransformer.getInstance(),
                selection, sqlSourceViewer.getTextParser().getParseTree().getChunks());
        changeSelection(s);
    }

    private void changeSelection(final ITextSelection selection) {
        // When a reload is pending, the selection is stored and applied by LoadJob's done handler
        // through _showData. Otherwise it is applied at once to the displayed text.
        if (shouldReload) {
            this.preservedSelection = selection;
            loadJob.reload();
        } else {
            _setInitialSelection(selection);
        }
    }
}
