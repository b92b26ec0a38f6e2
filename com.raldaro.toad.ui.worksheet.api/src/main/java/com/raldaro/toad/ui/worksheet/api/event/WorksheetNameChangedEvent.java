/*
 * Event value carrying a worksheet's new name and its identifier in final fields.
 */
package com.raldaro.toad.ui.worksheet.api.event;

public class WorksheetNameChangedEvent {

    private final String newName;

    private final String worksheetId;

    /**
     * Takes the new name before the worksheet id, the reverse of the order in
     * WorksheetConnectorEvent.
     */
    public WorksheetNameChangedEvent(String newName, String worksheetId) {
        this.newName = newName;
        this.worksheetId = worksheetId;
    }

    public String getNewName() {
        return newName;
    }

    public String getWorksheetId() {
        return worksheetId;
    }
}
