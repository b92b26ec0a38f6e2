package com.raldaro.toad.reactive;

import java.util.Objects;

/**
 * Indicates that the {@link MonitoredItem} is part of a specific part, identified with the part's name or the part's
 * implementation class name
 * 
 */
public final class MonitoredItemInPart implements IMonitoredItem {

    /**
     * Part scoping wraps the base item, so equality requires the same command id and item type as
     * well.
     */
    private final MonitoredItem monitoredItem;

    private final String part;

    public MonitoredItemInPart(String part, EMonitoredItemType itemType, String commandId) {
        monitoredItem = new MonitoredItem(commandId, itemType);
        this.part = part;
    }

    @Override
    public int hashCode() {
        // A null part is hashed and compared like any other value, so it only matches keys that
        // also have a null part.
        return Objects.hash(monitoredItem, part);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MonitoredItemInPart)) {
            return false;
        }

        MonitoredItemInPart other = (MonitoredItemInPart) obj;

        if (!Objects.equals(part, other.part) || !Objects.equals(monitoredItem, other.monitoredItem)) {
            return false;
        }

        return true;
    }

}
