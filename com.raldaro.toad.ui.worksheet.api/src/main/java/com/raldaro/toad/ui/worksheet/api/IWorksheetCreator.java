package com.raldaro.toad.ui.worksheet.api;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;

import java.io.File;

/**
 * Creates worksheets (SQL Editors)
 */
public interface IWorksheetCreator {

    /**
     * Creates worksheet editor opened on provided file.
     * Default connection is used.
     *
     * @param source a file to open in the editor
     */
    void createWorksheet(File source);

    /**
     * Opens worksheet on the provided file, with provided connection.
     *
     * @param connector to be used as connection of the worksheet
     * @param source    a file to open in the editor
     */
    void createWorksheet(IConnector connector, File source);

    /**
     * Opens worksheet on the provided connection.
     *
     * @param connector a connection which will be used in the created worksheet
     */
    void createWorksheet(IConnector connector);

    /**
     * Creates worksheet editor opened on provided path to file.
     *
     * @param connector a connection which will be used in the created worksheet
     * @param path      path to a file to open in the editor
     */
    void createWorksheet(IConnector connector, String path);

    /**
     * Opens worksheet on the provided connection.
     *
     * @param connector a connection which will be used in the created worksheet
     * @param content   to be shown in the created editor
     * @param name      name of the created worksheet
     */
    void createWorksheet(IConnector connector, String content, String name);

    /**
     * Opens worksheet on the provided {@link IDbo}.
     *
     * @param object database object which will be used to create a worksheet
     */
    void createWorksheet(IDbo object);

    /**
     * Opens worksheet on the provided {@link IDboWorksheetInput} object.
     *
     * @param input input for the created worksheet
     */
    default void createWorksheet(IDboWorksheetInput input) {
        // The selection from getSelection is not passed on here, so the created editor opens
        // without a moved selection unless an implementation overrides this method.
        createWorksheet(input.getConnector(), input.getContent(), input.getName());
    }
}
