/*
 * Most specific toolbar lookup key: a part, a command ID and a tooltip text, all of which must
 * match.
 */
package com.raldaro.toad.reactive;

import java.util.Objects;

/**
 * Defines a Toolbar item with a particular ToolTip which is in a part identified by its name or its implementation class
 * name.
 * 
 * 
 */
public final class MonitoredToolItemInPartWithToolTip implements IMonitoredItem {

    private final String toolTipText;

    private final MonitoredItemInPart monitoredItemInPart;

    public MonitoredToolItemInPartWithToolTip(String part, String commandId, String toolTipText) {
        // The item type is fixed to TOOLBAR_ITEM here, so callers supply only the part, command ID
        // and tooltip.
        monitoredItemInPart = new MonitoredItemInPart(part, EMonitoredItemType.TOOLBAR_ITEM, commandId);
        this.toolTipText = toolTipText;
    }

    @Override
    public int hashCode() {
        return Objects.hash(monitoredItemInPart, toolTipText);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MonitoredToolItemInPartWithToolTip)) {
            return false;
        }

        MonitoredToolItemInPartWithToolTip other = (MonitoredToolItemInPartWithToolTip) obj;

        // Tooltip text is compared exactly, so a tooltip that differs in any character, case
        // included, does not match a stored key.
        if (!Objects.equals(toolTipText, other.toolTipText)
                || !Objects.equals(monitoredItemInPart, other.monitoredItemInPart)) {
            return false;
        }

        return true;
    }
}
