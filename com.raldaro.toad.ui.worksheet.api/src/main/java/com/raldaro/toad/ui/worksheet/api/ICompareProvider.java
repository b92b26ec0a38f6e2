package com.raldaro.toad.ui.worksheet.api;

import java.io.File;

/**
 * Used for comparing editor content with files.
 */
public interface ICompareProvider {

    /**
     * Opens a new SQL editor and compares the content of the editor with the file's content.
     *
     * @param file file used to compare with the content of editor's input.
     * @throws Exception thrown when opening the editor or comparing fails
     */
    void openEditorAndCompare(File file) throws Exception;
}
