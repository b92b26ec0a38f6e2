package com.raldaro.toad.ui.worksheet.api;

import com.raldaro.toad.core.IConnector;

/**
 * Variant of {@link IWorksheetCreator} which creates the worksheet's editor in a blocking way.
 */
public interface IBlockingWorksheetCreator {

    /**
     * Unlike the IWorksheetCreator overload, this returns only once the editor has been created.
     */
    void createWorksheet(IConnector connector);

}
