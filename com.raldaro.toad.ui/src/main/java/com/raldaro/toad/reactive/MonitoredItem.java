/*
 * Lookup key made of a command ID and a widget kind. The other key classes wrap one, directly or
 * through another key, to share this part of their equality.
 */
package com.raldaro.toad.reactive;

import java.util.Objects;

/**
 * The base class to describe a monitored item by the Click Stream. It is immutable.
 * 
 * 
 */
public final class MonitoredItem implements IMonitoredItem {

    private final String commandId;

    private final EMonitoredItemType itemType;

    public MonitoredItem(String commandId, EMonitoredItemType itemType) {
        this.commandId = commandId;
        this.itemType = itemType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(commandId, itemType);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof MonitoredItem)) {
            return false;
        }

        MonitoredItem other = (MonitoredItem) obj;

        // Objects.equals lets two null command IDs match, and the enum values are compared by
        // identity.
        if (!Objects.equals(commandId, other.commandId) || itemType != other.itemType) {
            return false;
        }

        return true;
    }

}
