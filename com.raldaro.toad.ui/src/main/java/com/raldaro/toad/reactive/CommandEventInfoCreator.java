/*
 * Gathers the details of an executed command from its ExecutionEvent and packs them into a
 * CommandEventInfo. createEventInfo stores the event in a field and then calls the private
 * helpers, which all read that field. The active part comes from the evaluation context's Eclipse
 * context and its part service. The widget type, menu ID and tooltip come from the SWT widget of
 * the trigger event. The helpers only make sense after createEventInfo has set the event, and each
 * call replaces the stored event.
 */
package com.raldaro.toad.reactive;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.internal.E4PartWrapper;

public class CommandEventInfoCreator {

    private static final String MENU_MANAGER_KEY = "org.eclipse.jface.action.MenuManager.managerKey"; //$NON-NLS-1$

    private ExecutionEvent event;

    public CommandEventInfo createEventInfo(ExecutionEvent event, String commandId) {
        // This must be set first, because every helper below reads this field instead of taking
        // the event as a parameter.
        this.event = event;

        IWorkbenchPart activePart = getActivePart();

        String partClassName = getPartClassName(activePart);

        String partName = getPartName(activePart);

        return new CommandEventInfo(getWidgetType(), partClassName, partName, getMenuId(), getToolTipText(), commandId);
    }

    private String getMenuId() {
        // Only an SWT Event trigger whose widget is a menu item can yield an ID; any other trigger
        // falls through to null.
        if (event.getTrigger() instanceof Event) {
            Event trigger = (Event) event.getTrigger();
            if (trigger.widget instanceof MenuItem) {

                MenuItem menuItem = (MenuItem) trigger.widget;

                Menu parent = menuItem.getParent();

                // Assumes the parent Menu carries a MenuManager under this key; if it holds none,
                // null is returned.
                MenuManager menuManager = (MenuManager) parent.getData(MENU_MANAGER_KEY);

                if (menuManager != null) {
                    return menuManager.getId();
                }

            }

        }

        return null;
    }

    private String getToolTipText() {
        if (event.getTrigger() instanceof Event) {
            Widget widget = ((Event) event.getTrigger()).widget;

            // Both checks must pass, so a ToolItem whose data is not a JFace contribution item
            // gives no tooltip.
            if (widget instanceof ToolItem) {
                if (widget.getData() instanceof IContributionItem) {
                    ToolItem toolItem = (ToolItem) widget;

                    return toolItem.getToolTipText();
                }
            }

        }

        return null;
    }

    private IWorkbenchPart getActivePart() {
        // Each lookup step may yield null, and a null anywhere along the chain makes the result
        // null instead of throwing.
        IEvaluationContext evaluationContext = (IEvaluationContext) event.getApplicationContext();
        if (evaluationContext != null) {
            IEclipseContext eclipseContext = (IEclipseContext) evaluationContext
                    .getVariable(IEclipseContext.class.getName());
            if (eclipseContext != null) {
                IPartService partService = (IPartService) eclipseContext.get(IPartService.class.getName());
                if (partService != null) {
                    return partService.getActivePart();
                }
            }
        }
        return null;
    }

    private String getPartClassName(IWorkbenchPart part) {
        if (part != null) {
            return part.getClass().getName();
        }

        return null;
    }

    private String getPartName(IWorkbenchPart part) {

        // Only parts wrapped by E4PartWrapper report a name here; every other part, and a null
        // part, gives null.
        if (part instanceof E4PartWrapper) {
            E4PartWrapper e4PartWrapper = (E4PartWrapper) part;

            return e4PartWrapper.getPartName();
        }

        return null;
    }

    private EMonitoredItemType getWidgetType() {
        // Menu items map to MENU_ITEM and tool items to TOOLBAR_ITEM. Anything else, including a
        // trigger that is not an Event, is OTHER, and the resolver does no lookup for OTHER.
        if (event.getTrigger() instanceof Event) {
            Widget widget = ((Event) event.getTrigger()).widget;

            if (widget instanceof MenuItem) {
                return EMonitoredItemType.MENU_ITEM;
            } else if (widget instanceof ToolItem) {
                return EMonitoredItemType.TOOLBAR_ITEM;
            }
        }

        return EMonitoredItemType.OTHER;
    }

}
