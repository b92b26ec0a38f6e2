/*
 * Eclipse e4 part that edits a standalone JSON file. It renders the toolbar, creates a JSON source
 * viewer, restores the file input and exposes an outline page backed by a
 * JsonEditorOutlineSupport. Document edits mark the part dirty and reschedule bracket highlighting
 * in one of two modes. Two mutually exclusive toolbar items choose the mode, and their state is
 * mirrored in context keys. Opening and persisting post usage events that carry the editor id and
 * the time the editor was open. Saving writes the document text into the input and clears the
 * dirty flag only when the status is OK.
 */
package com.raldaro.toad.ui.editor.json;

import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.event.specific.reactive.builder.JsonEditorCloseEventBuilder;
import com.raldaro.toad.event.specific.reactive.builder.JsonEditorOpenEventBuilder;
import com.raldaro.toad.ui.api.outline.IOutlinePage;
import com.raldaro.toad.ui.api.outline.IOutlineProvider;
import com.raldaro.toad.ui.editor.ISourceEditorStandaloneFileInput;
import com.raldaro.toad.ui.editors.brackets.BracketHighlightJob;
import com.raldaro.toad.ui.sourceviewer.JsonOutlinePage;
import com.raldaro.toad.ui.sourceviewer.json.JsonSourceViewer;
import com.raldaro.toad.ui.util.io.PartInputPersistor;

import java.io.File;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.Focus;
import org.eclipse.e4.ui.di.Persist;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class JsonEditorPart implements IOutlineProvider {

    private final class DocumentListener implements IDocumentListener {

        @Override
        public void documentAboutToBeChanged(DocumentEvent event) {
            // Any running highlight job is cancelled and its annotations are cleared before the
            // text changes, so old markers do not outlast the edit.
            highlightJob.cancel();
            highlightJob.clearAnnotations();
        }

        @Override
        public void documentChanged(DocumentEvent event) {
            // The content mode is checked first, so it wins if both items are selected. If neither
            // item is selected, no job is scheduled. The boolean passed to doSchedule selects the
            // content mode (true) or the brackets-only mode (false), as in the context handlers
            // below.
            if (highlightBracketsContentToolItem.isSelected()) {
                highlightJob.doSchedule(getDocumentContent(), true);
            }
            else if (highlightBracketsToolItem.isSelected()) {
                highlightJob.doSchedule(getDocumentContent(), false);
            }
            part.setDirty(true);
        }
    }

    /**
     * Set when the open event is posted and used for the duration sent on persist. It stays zero
     * until then.
     */
    private long creationTime;
    private MToolItem highlightBracketsContentToolItem;
    private MToolItem highlightBracketsToolItem;
    private BracketHighlightJob highlightJob;
    private ISourceEditorStandaloneFileInput input;
    private JsonSourceViewer jsonViewer;
    @Inject
    private EMenuService menuService;
    @Inject
    private EModelService modelService;
    private JsonOutlinePage outlinePage;
    @Inject
    private MPart part;
    @Inject
    private IEclipseContext context;
    @Inject
    private PartInputPersistor partPersistor;
    @Inject
    private IPresentationEngine renderer;
    private JsonEditorOutlineSupport support;

    @PostConstruct
    void createContents(Composite parent) {
        GridLayoutFactory.fillDefaults().applyTo(parent);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(parent);
        Color color = Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND);
        parent.setBackground(color);
        // The toolbar is rendered into parent before the viewer, so it sits above the viewer in
        // the grid layout.
        renderer.createGui(part.getToolbar(), parent, part.getContext());
        jsonViewer = new JsonSourceViewer(parent,
            true, true, true, SWT.V_SCROLL | SWT.FULL_SELECTION, context);
        StyledText styledText = jsonViewer.getStyledText();
        styledText.setBackground(color);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(jsonViewer.getControl());
        menuService.registerContextMenu(styledText, "com.raldaro.toad.part.jsonEditor.popup");
        // The highlight job and both tool items are assigned before initViewer installs the
        // document listener. The listener dereferences them on the first change, which is the
        // content load below.
        highlightJob = new BracketHighlightJob(jsonViewer);
        highlightBracketsContentToolItem = (MToolItem) modelService.find("com.raldaro.toad.ui.execution.result.extendededitor.json.handledtoolitem.contenthighlight", part.getToolbar());
        highlightBracketsToolItem = (MToolItem) modelService.find("com.raldaro.toad.ui.execution.result.extendededitor.json.handledtoolitem.bracketshighlight", part.getToolbar());
        initViewer();
        input = partPersistor.restorePartInput(part,
            ISourceEditorStandaloneFileInput.class, getClass().getClassLoader());
        jsonViewer.getDocument().set(input.getContent());
        // Cleared because loading the content fired documentChanged, which set the dirty flag.
        part.setDirty(false);
        outlinePage = new JsonOutlinePage(this);
        ContextInjectionFactory.inject(outlinePage, part.getContext());
        part.getContext().set(IOutlinePage.class, outlinePage);
        initContext(part.getContext());
        publishOpenEditorEvent();
        // The support is created last and injected afterwards, so its UISynchronize is set only
        // after its constructor has already built the initial outline nodes.
        support = new JsonEditorOutlineSupport(jsonViewer, this);
        ContextInjectionFactory.inject(support, context);
    }

    @Override
    public IOutlinePage getContentOutlinePage() {
        return outlinePage;
    }

    private String getDocumentContent() {
        return jsonViewer.getDocument().get();
    }

    public TreeNode[] getOutlineNodes() {
        return support.getOutlineNodes();
    }

    public WritableValue<Object> getOutlineSelectionObservable() {
        return support.getOutlineSelectionObservable();
    }

    @Inject
    @Optional
    void highlightBracketsChanged(@Named("highlightBrackets") Boolean checked) {
        // Turning this mode on deselects the other item and sets the other key to false. That
        // re-runs the other handler with false, which cancels the job and clears its annotations
        // before this handler schedules a brackets-only run.
        if (checked) {
            highlightBracketsToolItem.setSelected(checked);
            highlightBracketsContentToolItem.setSelected(!checked);
            part.getContext().set("highlightBracketsContent", !checked);
            highlightJob.doSchedule(getDocumentContent(), false);
        }
        else if (highlightJob != null) {
            highlightJob.cancel();
            highlightJob.clearAnnotations();
        }
    }

    @Inject
    @Optional
    void highlightBracketsContentChanged(@Named("highlightBracketsContent") Boolean checked) {
        // Mirrors the brackets handler with the roles swapped; passing true asks the job for
        // content highlighting.
        if (checked) {
            highlightBracketsToolItem.setSelected(!checked);
            highlightBracketsContentToolItem.setSelected(checked);
            part.getContext().set("highlightBrackets", !checked);
            highlightJob.doSchedule(getDocumentContent(), true);
        }
        else if (highlightJob != null) {
            highlightJob.cancel();
            highlightJob.clearAnnotations();
        }
    }

    private void initContext(IEclipseContext context) {
        context.set(JsonEditorPart.class, this);
        context.set(ITextOperationTarget.class, jsonViewer);
        context.set(IFindReplaceTarget.class, jsonViewer.getFindReplaceTarget());
    }

    private void initViewer() {
        jsonViewer.getDocument().addDocumentListener(new DocumentListener());
    }

    public boolean canSave() {
        return part.isDirty();
    }

    /**
     * Stores the current text in the input through the part persistor rather than in the file. It
     * then posts a close event with the milliseconds elapsed since the open event.
     */
    @PersistState
    void persist() {
        input.setContent(getDocumentContent());
        partPersistor.persistPartInput(part, input);
        JsonEditorCloseEventBuilder builder = new JsonEditorCloseEventBuilder();
        builder.editorId(part.getElementId());
        builder.duration(System.currentTimeMillis() - creationTime);

        EventBroker.getInstance().post(builder.build());
    }

    protected void publishOpenEditorEvent() {
        JsonEditorOpenEventBuilder builder = new JsonEditorOpenEventBuilder();
        builder.editorId(part.getElementId());
        builder.source("File");
        EventBroker.getInstance().post(builder.build());

        creationTime = System.currentTimeMillis();
    }

    public void refreshOutline() {
        support.refreshOutline();
    }

    @Persist
    public IStatus save() {
        input.setContent(getDocumentContent());
        IStatus status = input.save();
        // The label and dirty flag change only when the returned status equals OK_STATUS. Any
        // other status leaves the part dirty.
        if (Status.OK_STATUS.equals(status)) {
            part.setLabel(input.getName());
            part.setDirty(false);
        }
        return status;
    }

    public IStatus saveToFile(File file) {
        // Points the input at file and then runs the normal save, so the label and dirty flag
        // follow its result.
        input.setFile(file);
        return save();
    }

    @Focus
    public void setFocus() {
        jsonViewer.getTextWidget().setFocus();
    }

    @PreDestroy
    private void preDestroy() {
        // outlinePage is null if createContents never reached the point where it is created.
        java.util.Optional.ofNullable(outlinePage).ifPresent(IOutlinePage::dispose);
    }
}
