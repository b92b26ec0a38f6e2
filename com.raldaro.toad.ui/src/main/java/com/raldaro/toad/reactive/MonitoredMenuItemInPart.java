/*
 * Lookup key for a menu item in a given part under a given parent menu; it matches only when the
 * part, command ID and menu ID all match.
 */
package com.raldaro.toad.reactive;

import java.util.Objects;

/**
 * The combination of a {@link MonitoredMenuItem} with the part it is in
 * 
 * 
 */
public final class MonitoredMenuItemInPart implements IMonitoredItem {

    private final String menuId;

    private final MonitoredItemInPart monitoredItemInPart;

    public MonitoredMenuItemInPart(String part, String commandId, String menuId) {
        // The part string may be a class name or a part name, so both kinds share one slot and are
        // compared as plain strings.
        monitoredItemInPart = new MonitoredItemInPart(part, EMonitoredItemType.MENU_ITEM, commandId);
        this.menuId = menuId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(monitoredItemInPart, menuId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MonitoredMenuItemInPart)) {
            return false;
        }

        MonitoredMenuItemInPart other = (MonitoredMenuItemInPart) obj;

        if (!Objects.equals(menuId, other.menuId) || !Objects.equals(monitoredItemInPart, other.monitoredItemInPart)) {
            return false;
        }

        return true;
    }
}
