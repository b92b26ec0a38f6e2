/*
 * Builds an e4 toolbar model element and renders it into an SWT composite with a locally created
 * ToolBarManagerRenderer. renderToolbar creates the model element, points a contribution at it and
 * calls the three-argument render. The four-argument render repeats that setup but fills the
 * toolbar from a caller-supplied element list, and returns the SWT widget. In both, the toolbar
 * manager lives until the composite it was created in is disposed.
 */
package com.raldaro.toad.ui.util;

import com.raldaro.toad.util.ReflectionHelper;

import java.util.List;
import java.util.stream.Stream;

import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBar;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBarContribution;
import org.eclipse.e4.ui.model.application.ui.menu.MToolBarElement;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.renderers.swt.ToolBarManagerRenderer;
import org.eclipse.jface.action.IContributionManagerOverrides;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

@Creatable
@Singleton
public final class ToolbarUtils {

    public enum ToolBarStyle {
        PART_TOOLBAR,
        PART_TOOLBAR_RIGHT_NO_BORDER
    }

    /**
     * Widget data key under which each rendered SWT ToolBar keeps its MToolBar model element.
     */
    private static final String OWNING_ME = "modelElement";

    /**
     * The contribution's parent id is set to the new toolbar's id so that processContribution in
     * render picks up its items; the owning part is kept in transient data, which is not persisted
     * with the model.
     */
    public MToolBar renderToolbar(final String id, final MPart part, final Composite parent, final MToolBarContribution toolBarContribution, final IEclipseContext context, final ToolBarStyle style) {
        final EModelService localModelService = context.get(EModelService.class);
        final MToolBar toolBar = localModelService.createModelElement(MToolBar.class);
        toolBar.setElementId(id);
        toolBar.getTransientData().put("ModelUtils.containingParent", part);

        toolBarContribution.setParentId(toolBar.getElementId());

        render(toolBar, parent, context);
        return toolBar;
    }

    /**
     * Steps run in a fixed order: the renderer is initialised and injected before any use, a
     * manager is linked to the model before its control is created, and the widget is bound before
     * contributions and children are processed.
     */
    public void render(final MToolBar toolbar, final Composite toolBarComposite, final IEclipseContext context) {
        final ToolBarManagerRenderer toolbarRenderer = new ToolBarManagerRenderer();
        toolbarRenderer.init(context);
        ContextInjectionFactory.inject(toolbarRenderer, context);

        ToolBarManager manager = toolbarRenderer.getManager(toolbar);
        // An existing manager linked to the model is reused; otherwise a flat, wrapping,
        // horizontal one is created with the parent's overrides, or null overrides when there is
        // no parent.
        if (manager == null) {
            manager = new ToolBarManager(SWT.FLAT | SWT.WRAP | SWT.RIGHT | SWT.HORIZONTAL);

            final MApplicationElement parentElement = toolbar.getParent();
            IContributionManagerOverrides overrides = null;
            if (parentElement != null) {
                overrides = (IContributionManagerOverrides) parentElement.getTransientData()
                        .get(IContributionManagerOverrides.class.getName());
            }

            manager.setOverrides(overrides);
            toolbarRenderer.linkModelToManager(toolbar, manager);
        }

        final ToolBar bar = manager.createControl(toolBarComposite);
        bar.setData(manager);
        final ToolBarManager barManager = manager;
        // Disposing the composite disposes the manager; the final copy is needed because the
        // lambda cannot capture the reassigned variable.
        toolBarComposite.addDisposeListener(e -> barManager.dispose());

        bar.setData(OWNING_ME, toolbar);

        // Expects the composite to use GridLayout: the bar fills horizontally, is centred
        // vertically and takes spare width but not height.
        GridDataFactory.fillDefaults()
                .align(SWT.FILL, SWT.CENTER)
                .grab(true, false)
                .applyTo(bar);

        toolbarRenderer.bindWidget(toolbar, bar);

        toolbarRenderer.processContribution(toolbar, toolbar.getElementId());
        // MToolBar is a container of MToolBarElement, so it is widened through a wildcard to the
        // MUIElement container that processContents takes; the unchecked cast holds at runtime
        // because generics are erased.
        @SuppressWarnings("unchecked") final MElementContainer<MUIElement> container = (MElementContainer<MUIElement>) (MElementContainer<?>) toolbar;
        toolbarRenderer.processContents(container);
    }

    /**
     * The overridden processContents renders the elements in parts instead of the model's own
     * children; a null parts list renders no items but still refreshes the manager.
     */
    public ToolBar render(final MToolBar toolbar, final Composite toolBarComposite, final IEclipseContext context, final List<MUIElement> parts) {
        final ToolBarManagerRenderer toolbarRenderer = new ToolBarManagerRenderer() {
            @Override
            public void processContents(final MElementContainer<MUIElement> container) {
                // A null container, or one without a linked manager, is left untouched.
                if (container == null)
                    return;

                // The cast goes through Object because MElementContainer<MUIElement> cannot be
                // cast directly to MToolBar.
                final ToolBarManager parentManager = getManager((MToolBar) (Object) container);
                if (parentManager == null)
                    return;

                if (parts != null) {
                    // Iterates over an array copy, so changes to the list during processing do not
                    // disturb the loop; each element must be an MToolBarElement or the cast throws
                    // ClassCastException.
                    for (final MUIElement childME : parts.toArray(new MUIElement[parts.size()])) {
                        final Class<?>[] paramTypes =
                                Stream.of(ToolBarManager.class, MToolBarElement.class).toArray(Class[]::new);
                        final Object[] params =
                                Stream.of(parentManager, (MToolBarElement) childME).toArray();
                        // the renderer's per-element processing is not public, so it is invoked reflectively
                        ReflectionHelper.invokeMethod(ToolBarManagerRenderer.class, this, "modelProcessSwitch", paramTypes, params);
                    }
                }
                // update(true) forces the manager to rebuild its items, and the layout request
                // lets the resized toolbar take its space.
                parentManager.update(true);

                final ToolBar toolbar = parentManager.getControl();
                if (toolbar != null)
                    toolbar.requestLayout();
            }
        };

        toolbarRenderer.init(context);
        ContextInjectionFactory.inject(toolbarRenderer, context);

        ToolBarManager manager = toolbarRenderer.getManager(toolbar);
        if (manager == null) {
            manager = new ToolBarManager(SWT.FLAT | SWT.WRAP | SWT.RIGHT | SWT.HORIZONTAL);

            final MApplicationElement parentElement = toolbar.getParent();
            IContributionManagerOverrides overrides = null;
            if (parentElement != null) {
                overrides = (IContributionManagerOverrides) parentElement.getTransientData()
                        .get(IContributionManagerOverrides.class.getName());
            }

            manager.setOverrides(overrides);
            toolbarRenderer.linkModelToManager(toolbar, manager);
        }

        final ToolBar bar = manager.createControl(toolBarComposite);
        bar.setData(manager);
        // The bar can be moved to the limbo shell and outlive its part: the manager, and with it the
        // items registered for enablement updates, goes when the composite it was made in goes.
        final ToolBarManager barManager = manager;
        toolBarComposite.addDisposeListener(e -> barManager.dispose());

        bar.setData(OWNING_ME, toolbar);

        GridDataFactory.fillDefaults()
        .align(SWT.FILL, SWT.CENTER)
        .grab(true, false)
        .applyTo(bar);

        toolbarRenderer.bindWidget(toolbar, bar);

        toolbarRenderer.processContribution(toolbar, toolbar.getElementId());
        @SuppressWarnings("unchecked") final MElementContainer<MUIElement> container = (MElementContainer<MUIElement>) (MElementContainer<?>) toolbar;
        // Runs the overridden processContents above, which renders parts into this toolbar.
        toolbarRenderer.processContents(container);
        return bar;
    }
}
