package com.raldaro.toad.ui.converter;

import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.editor.FileType;
import com.raldaro.toad.util.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.time.format.DateTimeFormatter;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Base class for converters.
 */
public abstract class AbstractConverter {

    protected File file;
    protected IProgressMonitor monitor;
    protected Writer writer;

    /**
     * The optional zone section in brackets is printed only when the temporal value being
     * formatted carries a zone.
     */
    protected static final DateTimeFormatter timeFormatter = DateTimeFormatter
            .ofPattern("yyyy-MM-dd HH:mm:ss.SSS [z]");

    /**
     * Called when the writer cannot take more data; offers to save the output to a file
     * or cancels the monitor.
     */
    private void checkCanContinue() throws IOException {
        // The dialog runs on the UI thread and blocks this thread until it closes, so file holds
        // the user's choice on the next line.
        E4Services.getUISynchronize().syncExec(() -> {
            file = SelectAnotherLocationDialog.openMessage("Large Data Export Output Notification",
                    "Export to the selected destination cannot finish successfully, because " +
                            "the amount of exported data is too large.\nDo you want to save the output to a file?",
                    getDefaultExtension());
        });

        ((IConvertorWriter) writer).setOpen(false);
        // A null file means the user declined to save, so the export is cancelled through the
        // monitor.
        if (file != null) {
            changeWriterToFileWriter();
        } else {
            monitor.setCanceled(true);
        }
    }

    protected void checkCanWrite() throws IOException {
        // Assumes the current writer implements IConvertorWriter; any other writer fails with a
        // ClassCastException here.
        if (!((IConvertorWriter) writer).canWrite()) {
            checkCanContinue();
        }
    }

    protected void closeWriter(Writer writer) {
        try {
            writer.close();
        } catch (IOException e) {
            Logger.getLogger(this.getClass()).error(e);
        }
    }

    protected abstract void changeWriterToFileWriter() throws IOException;

    protected String getDefaultExtension() {
        return FileType.SQL.getFormattedExtension();
    }

    /**
     * Returns true when there is no monitor or the monitor is canceled, otherwise, returns false.
     */
    protected boolean monitorIsCanceled() {
        // A null monitor counts as canceled, so callers stop rather than run without one.
        return monitor == null || monitor.isCanceled();
    }

    /**
     * check if preview limit is exceeded
     *
     * @return true if row limit is exceeded, otherwise, return false.
     */
    private static boolean isPreviewLimitExceeded(final IConverterProperty cp, final int rowCounter) {
        // A preview stops once 5 rows have been counted, whatever the user limit is.
        return cp.isPreview() && rowCounter >= 5;
    }

    /**
     * check if user-defined row limit is exceeded
     *
     * @return true if row limit is exceeded, otherwise, return false.
     */
    private static boolean isUserDefinedRowLimitExceeded(final IConverterProperty cp, final int rowCounter) {
        // The check is >=, so a limit of 10 stops as soon as rowCounter reaches 10; a limit of 0
        // stops before the first row.
        return cp.isUseRowLimit() && rowCounter >= cp.getRowLimit();
    }

    /**
     * check if row limit is exceed
     *
     * @return true if row limit is exceeded, otherwise, return false.
     */
    protected boolean isRowLimitExceeded(final IConverterProperty cp, final int rowCounter) {
        return isUserDefinedRowLimitExceeded(cp, rowCounter) || isPreviewLimitExceeded(cp, rowCounter);
    }
}
