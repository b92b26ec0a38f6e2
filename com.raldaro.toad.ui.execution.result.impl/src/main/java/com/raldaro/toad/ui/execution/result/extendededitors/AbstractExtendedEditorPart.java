/*
 * Builds the shared frame of an extended editor part: a toolbar row rendered from two cloned model
 * snippets, above an area that a subclass fills through createGUI. postConstruct does this in one
 * pass. It picks the injected layout controller or the empty one, subscribes to layout changes and
 * renders both toolbars. It then looks up the layout tool items, asks the subclass for its editor
 * and registers that editor with the controller under this part. Layout changes reported later by
 * the controller show up as the selection state of those two tool items.
 */
package com.raldaro.toad.ui.execution.result.extendededitors;

import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;
import com.raldaro.toad.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.model.application.ui.menu.MToolItem;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.BasicNotifierImpl;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Contains releated logic for extended data editors part.
 * 
 */
@SuppressWarnings("restriction")
public abstract class AbstractExtendedEditorPart implements IExtendedEditorsLayoutListener {

    private static final Logger LOGGER = Logger.getLogger(AbstractExtendedEditorPart.class);

    @Inject
    protected IPresentationEngine presentationEngine;
    @Inject
    protected EModelService modelService;
    @Inject
    protected MApplication application;
    @Inject
    protected IEclipseContext context;
    @Inject
    protected MWindow window;
    @Inject
    protected MPart part;
    @Inject
    @Named("result_parent_part")
    private MPart parent;

    /**
     * Never null after postConstruct, because a missing optional controller is replaced by
     * IExtendedEditorsController.EMPTY, so subclasses can pass it on without checks.
     */
    protected IExtendedEditorsController layoutController;

    /**
     * Assigned only in postConstruct, after the left toolbar is rendered; layoutDirectionChanged
     * reads both items, so it depends on that having happened.
     */
    private MToolItem horizontalLayoutToolItem;
    private MToolItem verticalLayoutToolItem;

    @PostConstruct
    public void postConstruct(Composite parent, ExtendedEditorsControllerFactory layoutControllerFactory, @Optional IExtendedEditorsController layoutController) {

        this.layoutController = layoutController != null ? layoutController : IExtendedEditorsController.EMPTY;

        this.layoutController.addLayoutListener(this);
        
        Composite viewerComposite = new Composite(parent, SWT.NONE);
        GridLayoutFactory.fillDefaults().spacing(0, 0).applyTo(viewerComposite);
        
        Composite toolbarComposite = new Composite(viewerComposite, SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, false).applyTo(toolbarComposite);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(toolbarComposite);
        toolbarComposite.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

        // left group
        Composite leftToolbar = new Composite(toolbarComposite, SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(leftToolbar);
        GridLayoutFactory.fillDefaults().applyTo(leftToolbar);

        Composite rightToolbar = new Composite(toolbarComposite, SWT.NONE);
        GridDataFactory.fillDefaults().align(SWT.TRAIL, SWT.TOP).applyTo(rightToolbar);
        GridLayoutFactory.fillDefaults().applyTo(rightToolbar);

        // The snippet is cloned per part, so each part owns its toolbar model; the transient entry
        // ties the detached clone to the part, so lookups starting from its items resolve through
        // the part.
        MToolBar leftToolbarModel = (MToolBar) modelService.cloneSnippet(application, "com.raldaro.toad.ui.execution.result.extendededitors.left", window);
        leftToolbarModel.getTransientData().put("ModelUtils.containingParent", part);
        updateToolbarForMessages(leftToolbarModel);
        presentationEngine.createGui(leftToolbarModel, leftToolbar, context);

        MToolBar rightToolbarModel = (MToolBar) modelService.cloneSnippet(application, "com.raldaro.toad.ui.execution.result.extendededitors.right", window);
        rightToolbarModel.getTransientData().put("ModelUtils.containingParent", part);
        updateToolbarForMessages(rightToolbarModel);
        presentationEngine.createGui(rightToolbarModel, rightToolbar, context);

        horizontalLayoutToolItem = (MToolItem) modelService.find("com.raldaro.toad.ui.execution.result.extendededitor.toolbar.left.handledtoolitem.horizontallayout", leftToolbarModel);
        verticalLayoutToolItem = (MToolItem) modelService.find("com.raldaro.toad.ui.execution.result.extendededitor.toolbar.left.handledtoolitem.verticallayout", leftToolbarModel);

        // If createGUI throws, the error is only logged: the widgets built so far stay, and the
        // editor is neither registered with the controller nor put into the part's context.
        try {
            IExtendedEditor editor = createGUI(viewerComposite);
            this.layoutController.registerEditor(editor, part);
            part.getContext().set(IExtendedEditor.class, editor);
        } catch (Exception e) {
            LOGGER.error(e);
        }
    }

    protected void updateToolbarForMessages(MToolBar toolbar) {
        // Dispatches a SET notification for feature id 30, with null as old value and the toolbar
        // as new value, straight to the part's adapters; the part's model itself is not changed.
        ENotificationImpl notification = new ENotificationImpl((InternalEObject) part, Notification.SET, 30, null, toolbar);
        notification.dispatch();
    }

    @Override
    public void layoutDirectionChanged(IExtendedEditorsController.EExtendedEditorsLayout direction) {
        ((BasicNotifierImpl) (Object) horizontalLayoutToolItem.getParent()).eNotificationRequired();
        // Example: VERTICAL selects only the vertical item; a value that is neither, such as null,
        // deselects both.
        horizontalLayoutToolItem.setSelected(IExtendedEditorsController.EExtendedEditorsLayout.HORIZONTAL.equals(direction));
        verticalLayoutToolItem.setSelected(IExtendedEditorsController.EExtendedEditorsLayout.VERTICAL.equals(direction));
    }

    /**
     * Called once from postConstruct with the column composite below the toolbar; it must build
     * the editor there and return it, and any exception is caught by the caller.
     */
    abstract IExtendedEditor createGUI(Composite viewerComposite) throws Exception;


}
