/*
 * Removes the progress bar, status line and heap status entries from a trim bar's model children,
 * then lets the standard renderer process what remains; any other container returns before
 * super.processContents.
 */
package com.raldaro.toad.edge.common.renderers;

import java.util.List;

import org.eclipse.e4.ui.model.application.ui.MElementContainer;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.e4.ui.workbench.renderers.swt.TrimBarRenderer;

public class EdgeTrimBarRenderer extends TrimBarRenderer {

    private static final String PROGREES_BAR = "org.eclipse.ui.ProgressBar";
    private static final String HEAP_STATUS = "org.eclipse.ui.HeapStatus";
    private static final String STATUS_LINE = "org.eclipse.ui.StatusLine";

    @Override
    public void processContents(MElementContainer<MUIElement> container) {
        // The cast to Object lets the instanceof compile, since the generic container type cannot
        // be checked directly against MTrimBar.
        if (!((Object) container instanceof MTrimBar)) {
            return;
        }
        List<MUIElement> children = container.getChildren();
        // Iterating over an array copy lets children.remove change the live list without breaking
        // the loop.
        for (MUIElement element : children.toArray(new MUIElement[children.size()])) {
            // A switch on a null String throws NullPointerException, so elements without an id are
            // skipped.
            if (element.getElementId() == null) {
                continue;
            }
            switch (element.getElementId()) {
            case PROGREES_BAR:
            case STATUS_LINE:
            case HEAP_STATUS:
                children.remove(element);
                break;
            }
        }
        super.processContents(container);
    }
}
