package com.raldaro.toad.reactive;

import java.util.Objects;

/**
 * Describes a Menu Item which is monitored in the {@link ClickStreamMonitoredItems}. Menu items are really only
 * identified with their parent menu ID and it's own command ID. A menu item is considered different even if it has the
 * same Command ID but under a different parent menu.
 * 
 */
public final class MonitoredMenuItem implements IMonitoredItem {

    private final String menuId;

    private final MonitoredItem monitoredItem;

    /**
     * The item type is fixed to MENU_ITEM, so a menu key never equals a toolbar key with the same
     * command id.
     */
    public MonitoredMenuItem(String commandId, String menuId) {
        monitoredItem = new MonitoredItem(commandId, EMonitoredItemType.MENU_ITEM);
        this.menuId = menuId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(monitoredItem, menuId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MonitoredMenuItem)) {
            return false;
        }

        MonitoredMenuItem other = (MonitoredMenuItem) obj;

        // Same command id under two different menus gives two distinct keys.
        if (!Objects.equals(menuId, other.menuId) || !Objects.equals(monitoredItem, other.monitoredItem)) {
            return false;
        }

        return true;
    }
}
