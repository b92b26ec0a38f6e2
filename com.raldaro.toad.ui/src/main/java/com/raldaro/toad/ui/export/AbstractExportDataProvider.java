/*
 * Gives export data providers default behaviour. The chosen file name and folder are kept in a
 * dialog-settings section under two keys, all file types are offered, nothing happens after
 * export, and an error dialog appears when the export job fails. Subclasses supply getContent.
 */
package com.raldaro.toad.ui.export;

import com.raldaro.toad.ui.dialogs.SheetMessageDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.filedialog.FileDialogSettings;
import com.raldaro.toad.ui.filedialog.IFileDialogSettings;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractExportDataProvider implements IExportDataProvider {
    private static final String FILENAME = "filename";
    private static final String PATHNAME = "pathname";

    private final IDialogSettings section;

    public AbstractExportDataProvider(IDialogSettings section) {
        this.section = section;
    }

    @Override
    public void afterExport(File file) throws AfterExportException {
        //nothing by default
    }

    @Override
    public IFileDialogSettings getFileDialogSettings() {
        return FileDialogSettings.ALL;
    }

    @Override
    public String getFileName() {
        // IDialogSettings.get returns null for a missing key, so this is null until store has run
        // for this section.
        return section.get(FILENAME);
    }

    @Override
    public String getFilterPath() {
        return section.get(PATHNAME);
    }

    @Override
    public void store(String fileName, String filterPath) {
        section.put(FILENAME, fileName);
        section.put(PATHNAME, filterPath);
    }

    @Override
    public void done(IStatus result) {
        if (result.getSeverity() == IStatus.ERROR) {
            // Only ERROR severity opens a dialog. asyncExec runs it on the UI thread, where
            // Display.getCurrent has a value.
            E4Services.getUISynchronize().asyncExec(() -> SheetMessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", result.getMessage()));
        }
    }
}
