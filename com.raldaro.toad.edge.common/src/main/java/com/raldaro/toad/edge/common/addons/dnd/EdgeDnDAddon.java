/*
 * Attaches one EdgeDnDManager to each window's shell when the window gets its widget.
 * Widget-change events are filtered down to windows whose new value is a live shell, and the
 * manager is stored in the shell's data under a fixed key.
 */
package com.raldaro.toad.edge.common.addons.dnd;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.swt.widgets.Shell;
import org.osgi.service.event.Event;

public class EdgeDnDAddon {
    private static final String DND_MANAGER = "DnDManager";

    @Inject
    private IEclipseContext context;

    @Inject
    @Optional
    void subscribeTopicWidget(@UIEventTopic(UIEvents.UIElement.TOPIC_WIDGET) Event event) {
        MUIElement changedElement = (MUIElement) event.getProperty(UIEvents.EventTags.ELEMENT);
        if (!(changedElement instanceof MWindow))
            return;
        Object newValue = event.getProperty(UIEvents.EventTags.NEW_VALUE);
        if (newValue instanceof Shell) {
            Shell shell = (Shell) newValue;
            if (!shell.isDisposed()) {
                Object dndManager = shell.getData(DND_MANAGER);
                // This check makes repeated widget events for the same shell reuse the stored
                // manager instead of creating another.
                if (!(dndManager instanceof EdgeDnDManager)) {
                    dndManager = new EdgeDnDManager((MWindow) changedElement, this.context);
                    shell.setData(DND_MANAGER, dndManager);
                }
            }
        }
    }
}
