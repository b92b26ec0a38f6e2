/*
 * Checked error for a file that cannot be opened, carrying a user-facing text in a public field.
 * It is built either from a ready message or from a file name, using the workbench's
 * file-not-found wording.
 */
package com.raldaro.toad.ui.editor;

import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

public class OpenFileException extends Exception {

    private static final long serialVersionUID = 1497095168481375380L;

    public final String message;

    private OpenFileException(String message) {
        this.message = message;
    }

    public static OpenFileException message(String message) {
        return new OpenFileException(message);
    }

    public static OpenFileException file(String fileName) {
        return new OpenFileException(
                NLS.bind(IDEWorkbenchMessages.OpenLocalFileAction_message_fileNotFound, fileName));
    }

}
