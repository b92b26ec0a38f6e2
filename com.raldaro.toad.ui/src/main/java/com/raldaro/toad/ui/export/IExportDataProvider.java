package com.raldaro.toad.ui.export;

import com.raldaro.toad.ui.filedialog.IFileDialogSettings;

import java.io.File;

import org.eclipse.core.runtime.IStatus;

/**
 * Class used to give formatted data to export utility
 */
public interface IExportDataProvider {

    /**
     * Stores asked filename
     *
     * @param fileName   filename
     * @param filterPath filename path
     */
    void store(String fileName, String filterPath);

    /**
     * Executed after export.
     *
     * @param file file used in export.
     * @throws AfterExportException keeps exception message that will be shown to user.
     */
    void afterExport(File file) throws AfterExportException;

    /**
     * @return default filename
     */
    String getFileName();

    /**
     * @return default filter path
     */
    String getFilterPath();

    /**
     * @return formatted content to be exported
     */
    String getContent();

    /**
     * @return file extension filter
     */
    IFileDialogSettings getFileDialogSettings();

    /**
     * Executed after export job is done.
     * if severity is {@link org.eclipse.core.runtime.IStatus#ERROR}, error message will be shown to user.
     * @param result result of job
     */
    void done(IStatus result);

    /**
     * Thrown by {@link IExportDataProvider#afterExport(File)}.
     */
    class AfterExportException extends Exception {
        /**
         * Fixed serial version keeps serialized forms compatible.
         */
        private static final long serialVersionUID = -8226263810418440086L;

        public AfterExportException(String message) {
            super(message);
        }
    }
}
