/*
 * Builds the JSON extended editor inside the base frame. It adds a bordered area with its own
 * toolbar, a JSON text editor, a bracket highlighting job and an outline page, and publishes these
 * in the part context. Two boolean context flags, highlightBrackets and highlightBracketsContent,
 * drive the highlighting; the injected methods keep them mutually exclusive and keep the matching
 * tool items in step. The part adapts to IOutlinePage and disposes that page when destroyed.
 */
package com.raldaro.toad.ui.execution.result.extendededitors;

import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.api.outline.IOutlinePage;
import com.raldaro.toad.ui.api.selectors.ModelChildrenSelector;
import com.raldaro.toad.ui.editors.brackets.BracketHighlightJob;
import com.raldaro.toad.ui.execution.result.multipledatamodel.editing.extendededitor.JsonDataEditorE4;
import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;
import com.raldaro.toad.ui.extendededitors.api.IJsonDataEditor;
import com.raldaro.toad.ui.services.e4.ActiveConnectionService;
import com.raldaro.toad.ui.sourceviewer.JsonOutlinePage;

import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/** Handles JSON Extended Editor e4 ui part. */
@SuppressWarnings("restriction")
public class JsonExtendedEditorPart extends AbstractExtendedEditorPart implements IAdaptable {

    @Inject
    private IEventBroker eventBroker;
    /**
     * Shadows the protected modelService of the base class; both are injected, and this class's
     * methods use their own.
     */
    @Inject
    private EModelService modelService;
    @Inject
    private FeatureSupport featureSupport;

    @Inject
    protected EMenuService menuService;

    @Inject
    private ActiveConnectionService activeConnectionService;

    private MToolItem highlightBracketsToolItem;
    private MToolItem highlightBracketsContentToolItem;

    private BracketHighlightJob highlightJob;

    private IJsonDataEditor jsonDataEditor;
    
    private IOutlinePage outlinePage;

    /**
     * Seeds both highlight flags as false before field and method injection, so the two injected
     * methods below first run with false while the highlight job does not exist yet.
     */
    @Inject
    public JsonExtendedEditorPart(MPart part) {
        
        part.getContext().set("highlightBrackets", false);
        part.getContext().set("highlightBracketsContent", false);

    }

    @Override
    IExtendedEditor createGUI(Composite parent) throws Exception {

        // A bordered inner column under the base frame holds the JSON toolbar and the editor.
        Composite viewerComposite = new Composite(parent, SWT.BORDER);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(viewerComposite);
        GridLayoutFactory.fillDefaults().spacing(0, 0).applyTo(viewerComposite);

        Composite toolbarComposite = new Composite(viewerComposite, SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(toolbarComposite);
        GridLayoutFactory.fillDefaults().applyTo(toolbarComposite);
        toolbarComposite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

        MUIElement toolbarModel = modelService.cloneSnippet(application, "com.raldaro.toad.ui.execution.result.extendededitor.json.toolbar", window);
        toolbarModel.getTransientData().put("ModelUtils.containingParent", part);
        // Announced, not set, as the part's toolbar (as AbstractExtendedEditorPart does): a toolbar
        // set on the part would be rendered once more by the platform, into the Result part.
        updateToolbarForMessages((MToolBar) toolbarModel);

        presentationEngine.createGui(toolbarModel, toolbarComposite, context);

        jsonDataEditor = new JsonDataEditorE4(viewerComposite, layoutController, featureSupport, activeConnectionService, context);
        ContextInjectionFactory.inject(jsonDataEditor, context);

        // Built on the editor's source viewer, so it has to follow the editor's creation.
        highlightJob = new BracketHighlightJob(jsonDataEditor.getSourceViewer());

        // Looked up after rendering; the highlight methods use them whenever a flag turns true.
        highlightBracketsContentToolItem = (MToolItem) modelService.find("com.raldaro.toad.ui.execution.result.extendededitor.json.handledtoolitem.contenthighlight", toolbarModel);
        highlightBracketsToolItem = (MToolItem) modelService.find("com.raldaro.toad.ui.execution.result.extendededitor.json.handledtoolitem.bracketshighlight", toolbarModel);

        // intercept menu on text viewer's text widget
        menuService.registerContextMenu(jsonDataEditor.getSourceViewer().getTextWidget(), "com.raldaro.toad.ui.execution.result.extendededitor.json.popupmenu");

        context.set(ITextOperationTarget.class, jsonDataEditor);
        context.set(IJsonDataEditor.class, jsonDataEditor);
        context.set(IExtendedEditor.class, jsonDataEditor);
        
        // The provider is injected here to receive its connector provider; the page is injected
        // and published so outline consumers find it through the context or getAdapter.
        JsonExtendedEditorOutlineProvider jsonExtendedEditorOutlineProvider = new JsonExtendedEditorOutlineProvider(jsonDataEditor.getSourceViewer(), this, context);
        ContextInjectionFactory.inject(jsonExtendedEditorOutlineProvider, context);
        outlinePage = new JsonOutlinePage(jsonExtendedEditorOutlineProvider);
        ContextInjectionFactory.inject(outlinePage, context);
        context.set(IOutlinePage.class, outlinePage);
        
        return jsonDataEditor;
    }

    @Inject
    @Optional
    void highlightBracketsChanged(@Named("highlightBrackets") Boolean checked) {

        // The true branch uses the tool items, the editor and the job, so it relies on createGUI
        // having run; the null check covers the false call made during injection. Setting the
        // other flag to false re-runs highlightBracketsContentChanged, which cancels and clears;
        // the schedule that follows then starts brackets-only highlighting on the document's
        // current text.
        if (checked) {
            highlightBracketsContentToolItem.setSelected(!checked);
            part.getContext().set("highlightBracketsContent", !checked);
            highlightJob.doSchedule(jsonDataEditor.getSourceViewer().getDocument().get(), false);
        } else if (highlightJob != null) {
            highlightJob.cancel();
            highlightJob.clearAnnotations();
        }

        // Asks the renderer to recompute the enablement of the part's child elements, in both
        // branches.
        eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate", new ModelChildrenSelector(part, modelService));

    }

    @Inject
    @Optional
    void highlightBracketsContentChanged(@Named("highlightBracketsContent") Boolean checked) {

        // Mirrors highlightBracketsChanged: turning content highlighting on clears the brackets
        // flag and item, then schedules with the content option set to true.
        if (checked) {
            highlightBracketsToolItem.setSelected(!checked);
            part.getContext().set("highlightBrackets", !checked);
            highlightJob.doSchedule(jsonDataEditor.getSourceViewer().getDocument().get(), true);
        } else if (highlightJob != null) {
            highlightJob.cancel();
            highlightJob.clearAnnotations();
        }

        eventBroker.post("org/eclipse/e4/ui/renderer/requestEnablementUpdate", new ModelChildrenSelector(part, modelService));

    }
    
    @Override
    public <T> T getAdapter(Class<T> adapter) {
        // Only IOutlinePage is served, and only once createGUI has built it; every other type
        // yields null.
        if (adapter == IOutlinePage.class) {
            return adapter.cast(outlinePage);
        }
        return null;
    }
    
    @PreDestroy
    private void preDestroy() {
        // Nothing is disposed if createGUI never got as far as building the page.
        java.util.Optional.ofNullable(outlinePage).ifPresent(IOutlinePage::dispose);
    }
}
