package com.raldaro.toad.ui.worksheet.api;

import com.raldaro.toad.core.IConnector;

import java.util.Optional;

/**
 * Used as creation argument to
 *
 * @see com.raldaro.toad.ui.worksheet.api.IWorksheetCreator#createWorksheet(IDboWorksheetInput)
 */
public interface IDboWorksheetInput {

    /**
     * Connection the created worksheet will use.
     */
    IConnector getConnector();

    String getName();

    /**
     * Optional move of the selection for the created editor.
     *
     * @return a name of the part of the content which will be marked as selected in the newly created editor
     */
    Optional<String> getSelection();

    /**
     * Text shown in the created editor; getName supplies the worksheet name.
     */
    String getContent();
}
