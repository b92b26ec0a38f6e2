/*
 * Turns the inherited SQL source viewer into an editable script editor whose dirty flag lives on
 * the detail browser part. Loading locks editing, and showing data unlocks it and clears the undo
 * history. Replacing the text clears the dirty flag, and document edits set it. A refresh asks for
 * confirmation on the UI thread only when the part is dirty. Save activates the detail browser
 * part before running the execute command. The part also registers itself in its context as both
 * IEditorPart and IStatusEventProvider, so collaborators can reach its script, statements,
 * executor pool and log source.
 */
package com.raldaro.toad.ui.detailbrowser.e4.editor;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.executor.IExecutorPool;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.log.ILogSource;
import com.raldaro.toad.model.log.LogSource;
import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.services.IStatusEventProvider;
import com.raldaro.toad.services.StatusMessageEvent;
import com.raldaro.toad.services.StatusMessageEventType;
import com.raldaro.toad.services.StatusMessageService;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractSourcePart;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.swt.DocumentAdapter;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractEditorPart extends AbstractSourcePart implements IEditorPart {

    @Inject
    private CommandRunner commandRunner;

    /**
     * One log source per editor instance; getLogSource always returns this same object.
     */
    private final LogSource logSource = new LogSource();

    @Override
    protected void _showLoadingData() {
        // Editing is switched off while text is being loaded, so the user cannot type into content
        // that is about to be replaced.
        sqlSourceViewer.setEditable(false);
        super._showLoadingData();
    }

    @Override
    protected void _showData(final ISelection selection) {
        sqlSourceViewer.setEditable(true);
        super._showData(selection);
        // The undo history is reset after the loaded text is shown, so undo cannot step back from
        // the fresh source into the previous content.
        sqlSourceViewer.getUndoManager().reset();
    }

    private boolean confirmRefresh() {
        // The lambda cannot assign a captured local, so the dialog's answer is written into this
        // holder and read after syncExec returns.
        final AtomicBoolean result = new AtomicBoolean();
        syncExec(() -> {
            // If there is no database object, the message says "object" in place of a name.
            result.set(SheetMessageDialog.openQuestion(Display.getDefault()
                    .getActiveShell(), "Refresh Source Code", NLS.bind(
                    "''{0}'' has been modified. Are you sure you want to refresh source code from " +
                            "a database? ", getDbo().map(INameable::getName).orElseGet(() -> "object"))));
        });

        return result.get();
    }

    @Override
    public void doRefresh() {
        // Short-circuit: the question is asked only for a dirty part, and a clean part refreshes
        // without a dialog.
        if (!getDetailBrowserPart().isDirty() || confirmRefresh()) {
            super.doRefresh();
        }
    }

    public StatusMessageEvent getDefaultStatusMessage() {
        return new StatusMessageEvent(StatusMessageEventType.EMPTY, "");
    }

    @Override
    public IExecutorPool getExecutorPool() {
        // With no database object or connector, the DISCONNECTED pool is returned instead of null.
        return getDbo().map(IDbo::getConnector).map(IConnector::getExecutorPool).orElseGet(() -> IExecutorPool.DISCONNECTED);
    }

    @Override
    public ILogSource getLogSource() {
        return logSource;
    }

    @Override
    public String getScript() {
        return sqlSourceViewer.getDocument().get();
    }

    @Override
    public Collection<IParseInfo> getStatements() {
        // Only the parse tree's executable regions are returned, not every parsed element.
        return sqlSourceViewer.getTextParser().getParseTree().getExecutableRegions();
    }

    @Override
    protected void initPartContext(final IEclipseContext partContext) {
        super.initPartContext(partContext);
        // Registering under both interfaces lets injection in this part's context resolve the
        // editor and the status provider to this instance.
        partContext.set(IEditorPart.class, this);
        partContext.set(IStatusEventProvider.class, this);
    }

    @Override
    protected void initSourceViewer(final ITeeSourceViewer viewer) {
        super.initSourceViewer(viewer);

        // A wholesale text replacement marks the content as unmodified.
        viewer.addSetTextListener(text -> {
            getDetailBrowserPart().setDirty(false);
        });

        // Any document change marks the detail browser part dirty, which isDirty and doRefresh
        // then read.
        viewer.getDocument().addDocumentListener(new DocumentAdapter() {
            public void documentChanged(final DocumentEvent event) {
                getDetailBrowserPart().setDirty(true);
            }
        });
    }

    public boolean isActive() {
        // Being active means only that the underlying part is on top of its stack.
        return part.isOnTop();
    }

    @Override
    public boolean isDirty() {
        return getDetailBrowserPart().isDirty();
    }

    @Override
    public void save() {
        final MPart detailBrowserPart = getDetailBrowserPart();
        // The detail browser part is activated first, so the command run on the next line is
        // dispatched while that part is active.
        detailBrowserPart.getContext().get(EPartService.class).activate(detailBrowserPart);
        commandRunner.execute("com.raldaro.toad.command.execute");
    }

    @PreDestroy
    private void preDestroy() {
        // Removes this provider from the status message service when the part is disposed.
        StatusMessageService.getInstance().unregister(this);
    }

}
