/*
 * Kinds of widget a monitored command can be triggered from.
 */
package com.raldaro.toad.reactive;

public enum EMonitoredItemType {
    MENU_ITEM,

    TOOLBAR_ITEM,

    OTHER;
}
