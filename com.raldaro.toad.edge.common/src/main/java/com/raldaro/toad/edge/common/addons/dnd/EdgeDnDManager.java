package com.raldaro.toad.edge.common.addons.dnd;

import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.advanced.MPlaceholder;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tracker;

/**
 * Moves a part to another part stack of the window when its tab is dragged there. Editors are only
 * dropped into the editor area and views only outside it; nothing is dropped into the object detail
 * stack.
 */
class EdgeDnDManager {
    /**
     * The data key under which the renderers keep a widget's model element.
     */
    private static final String MODEL_ELEMENT = "modelElement";

    private final MWindow window;
    private final EModelService modelService;

    /**
     * The window must already be rendered, since its widget is cast to Shell.
     */
    EdgeDnDManager(MWindow window, IEclipseContext context) {
        this.window = window;
        this.modelService = context.get(EModelService.class);
        Shell shell = (Shell) window.getWidget();
        Listener dragDetector = this::dragDetected;
        // A display filter sees drag detection on every tab folder of the shell, also on those
        // created later.
        shell.getDisplay().addFilter(SWT.DragDetect, dragDetector);
        // Removing the filter on dispose stops the display from calling into a closed window.
        shell.addDisposeListener(e -> e.display.removeFilter(SWT.DragDetect, dragDetector));
    }

    private void dragDetected(Event event) {
        // The filter sees drag detection on every widget of the display, so only tab folders of
        // this window go on.
        if (!(event.widget instanceof CTabFolder) || ((Control) event.widget).getShell() != window.getWidget()) {
            return;
        }
        CTabFolder folder = (CTabFolder) event.widget;
        // item is null when the drag starts outside any tab, such as on empty tab bar space.
        CTabItem item = folder.getItem(new Point(event.x, event.y));
        Object dragged = item == null ? null : item.getData(MODEL_ELEMENT);
        if (!(dragged instanceof MStackElement)) {
            return;
        }
        Tracker tracker = new Tracker(folder.getDisplay(), SWT.NONE);
        tracker.setStippled(true);
        // Tracker rectangles are in display coordinates, so the tab's bounds are mapped from the
        // folder.
        tracker.setRectangles(new org.eclipse.swt.graphics.Rectangle[] { folder.getDisplay().map(folder, null, item.getBounds()) });
        // open() follows the mouse until the button is released (true) or Escape is pressed (false).
        boolean released = tracker.open();
        tracker.dispose();
        if (released) {
            findStack(folder.getDisplay().getCursorControl())
                    .filter(stack -> canDrop((MStackElement) dragged, stack))
                    .ifPresent(stack -> drop((MStackElement) dragged, stack));
        }
    }

    private static Optional<MPartStack> findStack(Control control) {
        // Walking up the parents lets a drop on a part's content count for the tab folder holding
        // it.
        for (Control c = control; c != null; c = c.getParent()) {
            if (c instanceof CTabFolder && c.getData(MODEL_ELEMENT) instanceof MPartStack) {
                return Optional.of((MPartStack) c.getData(MODEL_ELEMENT));
            }
        }
        return Optional.empty();
    }

    static boolean canDrop(MStackElement element, MPartStack stack) {
        // The cast to Object compares identities across unrelated static types. Dropping on the
        // element's own stack does nothing.
        if (element.getParent() == (Object) stack || ElementIdentificator.isObjectDetail(stack)) {
            return false;
        }
        if (ElementIdentificator.isEditor(element)) {
            return ElementIdentificator.isEditorArea(stack);
        }
        // Elements that are neither editors nor views are never dropped.
        return ElementIdentificator.isView(element) && !ElementIdentificator.isEditorArea(stack);
    }

    private void drop(MStackElement element, MPartStack stack) {
        modelService.move(element, stack);
        stack.setSelectedElement(element);
        // A placeholder is only a reference, and activation needs the referenced MPart.
        MUIElement part = element instanceof MPlaceholder ? ((MPlaceholder) element).getRef() : element;
        if (part instanceof MPart) {
            window.getContext().get(EPartService.class).activate((MPart) part);
        }
    }
}
