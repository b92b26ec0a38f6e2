/*
 * Immutable holder for what was found out about one command execution: the kind of widget that
 * triggered it, the active part's class name and name, the parent menu's ID, the tool item's
 * tooltip and the command ID. Every field is set once in the constructor, and any value other than
 * the item type may be null when that detail could not be found.
 */
package com.raldaro.toad.reactive;

public class CommandEventInfo {

    private final EMonitoredItemType itemType;

    private final String partClassName;

    private final String partName;

    private final String menuId;

    private final String toolTipText;
    
    private final String commandId;

    public CommandEventInfo(EMonitoredItemType itemType, String partClassName, String partName, String menuId,
            String toolTipText, String commandId) {
        super();
        this.itemType = itemType;
        this.partClassName = partClassName;
        this.partName = partName;
        this.menuId = menuId;
        this.toolTipText = toolTipText;
        this.commandId = commandId;
    }

    public EMonitoredItemType getItemType() {
        return itemType;
    }

    public String getPartClassName() {
        return partClassName;
    }

    public String getPartName() {
        return partName;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public String getCommandId() {
        return commandId;
    }
    
    
}
