/*
 * Exports a snapshot script to a .sql file the user picks. publishScript blocks on the UI thread
 * while the save dialog and any overwrite question run, then writes the text from the calling
 * thread. A cancelled dialog writes nothing. Write errors are logged and shown in an error dialog
 * without stopping the caller.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.services.IServiceConstants;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class ExportSnapshotScriptToFileHandler extends ExportSnapshotScript {

    /**
     * Mutable holder that carries the chosen file name out of the syncExec lambda, which can only
     * capture effectively final locals.
     */
    private class FileNameWrapper {
        private String fileName;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

    @Override
    @Execute
    protected final void execute(ESelectionService service, @Named(IServiceConstants.ACTIVE_SHELL) Shell shell, FeatureSupport featureSupport) {
        super.execute(service, shell, featureSupport);
    }

    @Override
    protected void publishScript(String script, String name, String snapshotConnectionUuid) {
        //@formatter:off
        FileNameWrapper fileNameWrapper = new FileNameWrapper();
        // syncExec blocks until the dialog and any overwrite question are answered, so the wrapper
        // is filled before it is read below.
        uiSynchronize.syncExec(() -> {
            FileDialog fileDialog = createFileDialog(Display.getDefault().getActiveShell(), name);
            fileNameWrapper.setFileName(getFileName(fileDialog));
        });
        //@formatter:on

        if (!Str.isEmpty(fileNameWrapper.getFileName())) {
            writeToFile(script, fileNameWrapper.getFileName());
        }
    }

    private void writeToFile(String script, String fileName) {
        // FileWriter truncates an existing file and encodes with the platform default charset.
        // Try-with-resources closes it even when the write fails.
        try (FileWriter fw = new FileWriter(new File(fileName))) {
            fw.write(script);
        } catch (IOException e) {
            // Write failures are logged and reported to the user.
            Logger.getLogger(getClass()).error(e);
            // The error dialog is queued asynchronously, so this method returns without waiting
            // for the user to close it.
            uiSynchronize.asyncExec(() -> SheetMessageDialog.openError(Display.getDefault().getActiveShell(), "Error", e.getMessage()));
        }
    }

    private FileDialog createFileDialog(Shell parent, String fileName) {
        // The dialog only sets a *.sql filter and pre-fills the suggested name; confirming an
        // overwrite is left to getFileName.
        final FileDialog dialog = new FileDialog(parent, SWT.SAVE);
        dialog.setFilterExtensions(new String[] { "*.sql" });
        dialog.setFileName(fileName);

        return dialog;
    }

    /**
     * Returns the confirmed path, or null when the user cancels either the save dialog or the
     * overwrite question. Any other answer to the question leaves isFilenameConfirmed false and
     * reopens the dialog so another name can be chosen. For example, picking an existing
     * report.sql and pressing the button at index 1 shows the save dialog again.
     */
    private String getFileName(final FileDialog dialog) {
        String filename = "";
        boolean isFilenameConfirmed = false;

        while (!isFilenameConfirmed) {

            filename = dialog.open();

            if (filename == null) {
                // Cancel or close button was pressed
                return null;
            } else {
                // Query if the file exists
                File file = new File(filename);
                if (file.exists()) {
                    int result = SheetMessageDialog.openQuestionWithCancel(dialog.getParent(), "Overwrite",
                            NLS.bind("File {0} already exists. Do you want to replace it?", filename));

                    // result is the pressed button index: 0 = Yes, 2 = Cancel
                    if (result == 0) {
                        isFilenameConfirmed = true;
                    } else if (result == 2) {
                        return null;
                    }
                } else {
                    isFilenameConfirmed = true;
                }
            }
        }

        return filename;
    }

    @Override
    protected String getExportDestinationName() {
        return "File";
    }

    @Override
    @CanExecute
    protected boolean canExecute(ESelectionService service) {
        return super.canExecute(service);
    }

}
