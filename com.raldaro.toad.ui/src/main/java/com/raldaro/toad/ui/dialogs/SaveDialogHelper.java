/*
 * Creatable by E4 dependency injection. chooseFile opens a native save dialog filtered by file
 * type. It returns empty when the user cancels, or when the file exists and the user declines to
 * replace it; otherwise it returns the chosen file. verifyStatus separately reports any non-OK
 * status in an error box.
 */
package com.raldaro.toad.ui.dialogs;

import java.io.File;
import java.text.MessageFormat;
import java.util.Optional;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

@Creatable
public class SaveDialogHelper {

    private static final String SAVE_TITLE_PATTERN = "Save As (%s)"; //$NON-NLS-1$

    /**
     * Each constant holds two parallel arrays: the extension at an index in the first array is
     * labelled by the name at the same index in the second.
     */
    public enum FileType {
        SQL(new String[] { "*.sql", "*.*" } , new String[] { "SQL script", "All files" }), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        JSON(new String[] { "*.json" , "*.*" } , new String[] { "JSON file", "All files" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

        private final String[] filterExtensions;
        private final String[] filterNames;

        private FileType(final String[] filterExtensions, final String[] filterNames) {
            this.filterExtensions = filterExtensions;
            this.filterNames = filterNames;
        }
    }

    public Optional<File> chooseFile(final Shell shell, final String title, final FileType fileType) {
        final String path = openFileDialog(shell, title, fileType);
        if (path == null) {
            return Optional.empty();
        }

        final File file = new File(path);
        if (file.exists() && !askOverwriteFile(shell, path)) {
            return Optional.empty();
        }

        return Optional.of(file);
    }

    private static String openFileDialog(final Shell shell, final String title, final FileType fileType) {
        final FileDialog dialog = new FileDialog(shell, SWT.SAVE);
        dialog.setFilterExtensions(fileType.filterExtensions);
        dialog.setFilterNames(fileType.filterNames);
        if (title != null) {
            // A title of Export gives the window text Save As (Export); with a null title the
            // platform default stays.
            dialog.setText(String.format(SAVE_TITLE_PATTERN, title));
        }
        // Returns null when the user cancels, which chooseFile maps to an empty Optional.
        return dialog.open();
    }

    private static boolean askOverwriteFile(final Shell shell, final String path) {
        final MessageDialog overwriteDialog = new MessageDialog(shell, "Save As", null, MessageFormat.format("{0} already exists.\nDo you want to replace it?", path), //$NON-NLS-1$ //$NON-NLS-2$
                MessageDialog.WARNING, new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, 1);
        // index of the "Yes" button
        if (overwriteDialog.open() == 0) {
            return true;
        }

        return false;
    }

    public void verifyStatus(final Shell shell, final IStatus status) {
        // Every severity other than OK, which includes INFO, WARNING and CANCEL as well as ERROR,
        // opens an error dialog.
        if (status.getSeverity() != IStatus.OK) {
            MessageDialog.openError(shell, "Error", status.getMessage()); //$NON-NLS-1$
        }
    }
}
