/*
 * Resolves the click-stream event for a command execution by building lookup keys from a
 * CommandEventInfo and querying ClickStreamMonitoredItems with them, most specific first.
 * resolveEventText stores the info and clears the result, then runs the tryFind steps in order.
 * Each step after the first queries only while no event has been found, so the first hit wins.
 * Only menu and toolbar items are looked up; OTHER yields null.
 */
package com.raldaro.toad.reactive;

import com.raldaro.toad.event.specific.reactive.ReactiveClickStreamEvent;

/**
 * Based on the {@link CommandEventInfo}, the {@link ClickStreamMonitoredItems} would be looked up with different
 * criteria to try to find the more specific item possible, if any.
 * 
 */
public class EventTextResolver {

    private final ClickStreamMonitoredItems monitoredItems;

    /**
     * Per-call state shared by the tryFind steps; each resolveEventText call overwrites both
     * fields.
     */
    private CommandEventInfo eventInfo;

    private ReactiveClickStreamEvent clickStreamEvent;

    public EventTextResolver(ClickStreamMonitoredItems monitoredItems) {
        this.monitoredItems = monitoredItems;
    }

    public ReactiveClickStreamEvent resolveEventText(CommandEventInfo eventInfo) {

        this.eventInfo = eventInfo;
        // Clearing here keeps a previous call's match from carrying over into this call and
        // skipping every step.
        clickStreamEvent = null;

        // Example: a menu click with part class X, no part name and menu ID M first queries (X,
        // command, M), then skips the part-name step, then queries (command, M).
        if (eventInfo.getItemType() == EMonitoredItemType.MENU_ITEM) {
            tryFindMenuItemWithPartClass();
            tryFindMenuItemWithPartName();
            tryFindMenuItem();

        } else if (eventInfo.getItemType() == EMonitoredItemType.TOOLBAR_ITEM) {
            tryFindToolItemWithPartClassAndToolTip();
            tryFindToolItemWithPartName();
            tryFindToolItemWithPartClass();
            tryFindToolItem();

        }

        return clickStreamEvent;
    }

    private void tryFindMenuItemWithPartClass() {
        // No null-result check is needed here because this is the first menu step.
        if (eventInfo.getPartClassName() != null) {
            clickStreamEvent = monitoredItems.get(new MonitoredMenuItemInPart(eventInfo.getPartClassName(), eventInfo.getCommandId(), eventInfo.getMenuId()));
        }
    }

    private void tryFindMenuItemWithPartName() {
        if (clickStreamEvent == null && eventInfo.getPartName() != null) {
            clickStreamEvent = monitoredItems.get(new MonitoredMenuItemInPart(eventInfo.getPartName(), eventInfo.getCommandId(), eventInfo.getMenuId()));
        }
    }

    private void tryFindMenuItem() {
        if (clickStreamEvent == null && eventInfo.getMenuId() != null) {
            clickStreamEvent = monitoredItems.get(new MonitoredMenuItem(eventInfo.getCommandId(), eventInfo.getMenuId()));
        }
    }

    private void tryFindToolItemWithPartClassAndToolTip() {
        if (eventInfo.getPartClassName() != null && eventInfo.getToolTipText() != null) {
            clickStreamEvent = monitoredItems
                    .get(new MonitoredToolItemInPartWithToolTip(eventInfo.getPartClassName(), eventInfo.getCommandId(), eventInfo.getToolTipText()));
        }
    }

    private void tryFindToolItemWithPartName() {

        if (clickStreamEvent == null && eventInfo.getPartClassName() != null) {
            clickStreamEvent = monitoredItems.get(new MonitoredItemInPart(eventInfo.getPartName(), eventInfo.getItemType(), eventInfo.getCommandId()));
        }

    }

    private void tryFindToolItemWithPartClass() {
        if (clickStreamEvent == null && eventInfo.getPartClassName() != null) {
            clickStreamEvent = monitoredItems.get(new MonitoredItemInPart(eventInfo.getPartClassName(), eventInfo.getItemType(), eventInfo.getCommandId()));
        }
    }

    private void tryFindToolItem() {
        if (clickStreamEvent == null) {
            // This last toolbar fallback needs only the command ID, so it always queries when no
            // earlier step matched.
            clickStreamEvent = monitoredItems.get(new MonitoredItem(eventInfo.getCommandId(), EMonitoredItemType.TOOLBAR_ITEM));
        }
    }
}
