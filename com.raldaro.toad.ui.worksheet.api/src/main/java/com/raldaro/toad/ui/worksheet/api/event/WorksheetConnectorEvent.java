/*
 * Event value pairing a worksheet identifier with a connector; both fields are final, set once in
 * the constructor and only read afterwards.
 */
package com.raldaro.toad.ui.worksheet.api.event;

import com.raldaro.toad.core.IConnector;

public class WorksheetConnectorEvent {

    private final String worksheetId;

    private final IConnector connector;

    public WorksheetConnectorEvent(String worksheetId, IConnector connector) {
        this.worksheetId = worksheetId;
        this.connector = connector;
    }

    public String getWorksheetId() {
        return worksheetId;
    }

    public IConnector getConnector() {
        return connector;
    }
}
