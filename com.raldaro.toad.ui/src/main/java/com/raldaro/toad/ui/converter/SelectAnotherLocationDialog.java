/*
 * Asks the user a question and, on a yes answer, opens a save dialog and creates the chosen file.
 * openMessage returns null on a no answer, a cancelled dialog or a failed file creation, and in
 * the last case an error sheet is shown first.
 */
package com.raldaro.toad.ui.converter;

import com.raldaro.toad.ui.dialogs.SheetMessageDialog;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class SelectAnotherLocationDialog {

    private static File createFile (String path , Shell shell) {
        File file = new File(path);
        try {
            // createNewFile returns false for an existing file without failing, so an existing
            // path is still returned as a usable File.
            file.createNewFile();
        } catch (IOException e) {
            SheetMessageDialog.openError(shell, "Selected File is not valid",
                    e.getMessage());
            return null;
        }
        return file;
    }

    private static File openFileChooser(Shell shell,String fileExtension) {
        // The given extension is offered first, followed by an all-files filter.
        String []exts= {fileExtension,"*.*"};
        final FileDialog dialog = new FileDialog(shell, SWT.SAVE);
        dialog.setText("Select File");
        dialog.setFilterExtensions (exts);
        if (dialog.open () != null) {
            return createFile(dialog.getFilterPath() + File.separator + dialog.getFileName(),shell);
        }
        return null;
    }

    public static File openMessage(String title,String message,String fileExtension) {
        // Must run on the SWT UI thread, because Display.getCurrent() returns null on any other
        // thread.
        Shell shell = Display.getCurrent().getActiveShell();
        boolean stop = SheetMessageDialog.openQuestion(shell,
                title, message);
        if (stop) {
           return openFileChooser(shell,fileExtension);
        }
        return null;
    }
}
