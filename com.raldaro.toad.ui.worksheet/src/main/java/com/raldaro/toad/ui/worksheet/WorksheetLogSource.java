/*
 * Sends a clicked log anchor back to the worksheet it was created for by passing the log item to
 * that part's logSelected.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.model.log.ILogItem;
import com.raldaro.toad.model.log.LogSource;

class WorksheetLogSource extends LogSource {
    
    WorksheetPart worksheet;

    public WorksheetLogSource(WorksheetPart worksheet) {
        this.worksheet = worksheet;
    }

    public void handleLogAnchor(ILogItem logItem) {
        worksheet.logSelected(logItem);
    }

}
