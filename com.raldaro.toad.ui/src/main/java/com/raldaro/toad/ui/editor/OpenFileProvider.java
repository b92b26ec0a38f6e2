/*
 * Opens every file from an IFileStoreList in an editor chosen by lower-cased extension. Compare
 * files go to the compare provider, JSON files to the JSON creator, and everything else to a
 * worksheet. Files the list rejects are not reported one by one; their messages are gathered and
 * shown in one error dialog after the list is drained. The three creators arrive by field
 * injection, so they must be injected before openFilesInEditor is called.
 */
package com.raldaro.toad.ui.editor;

import com.google.common.io.Files;
import com.raldaro.toad.ui.services.OpenRecentFileMenuService;
import com.raldaro.toad.ui.worksheet.api.ICompareProvider;
import com.raldaro.toad.ui.worksheet.api.IWorksheetCreator;
import com.raldaro.toad.util.string.Str;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;
import org.eclipse.ui.internal.ide.IDEWorkbenchPlugin;

public class OpenFileProvider {

    /**
     * Captured once at construction and used as the parent of every dialog this provider shows.
     */
    private final Shell activeShell = Display.getDefault().getActiveShell();
    private final IFileStoreList filesToOpen;
    private final ArrayList<String> wrongFilesMessages = new ArrayList<String>(1);

    @Inject
    private IWorksheetCreator worksheetCreator;

    @Inject
    private IJsonCreator jsonCreator;

    @Inject
    private ICompareProvider compareProvider;

    private static final String JSON_EXTENSION = "json";
    private static final String COMPARE_EXTENSION = "compare";

    public OpenFileProvider(IFileStoreList store) {
        this.filesToOpen = store;
    }

    public void openFilesInEditor() {
        while (filesToOpen.hasNextFile()) {
            try {
                openEditor(filesToOpen.getNextFileStore());
            } catch (OpenFileException e) {
                // A rejected file does not stop the loop; its message is saved for the combined
                // dialog.
                wrongFilesMessages.add(e.message);
            }
        }

        if (!wrongFilesMessages.isEmpty()) {
            showWrongFileMessage();
        }
    }

    private void openEditor(IFileStore fileStore) {
        File file = new File(fileStore.toURI());
        // Lower-casing first makes "Data.JSON" take the JSON branch. A name with no extension
        // yields an empty string and falls to the worksheet.
        switch(Files.getFileExtension(file.getName().toLowerCase())) {
            case COMPARE_EXTENSION:
                try {
                    // Only this branch catches failures, logging them and showing an error dialog
                    // straight away.
                    compareProvider.openEditorAndCompare(file);
                } catch (Exception e) {
                    showErrorMessage(fileStore, e);
                }
                break;
            case JSON_EXTENSION:
                jsonCreator.createJsonEditor(file);
                break;
            default:
                worksheetCreator.createWorksheet(file);
                break;
        }
        // Reached on every branch, including after a caught compare failure, so the file enters
        // the recent-files menu either way.
        OpenRecentFileMenuService.getInstance().updateRecentFilesMenu(file);
    }

    private void showErrorMessage(IFileStore fileStore, Exception e) {
        String msg = NLS.bind(IDEWorkbenchMessages.OpenLocalFileAction_message_errorOnOpen,
                fileStore.getName());
        IDEWorkbenchPlugin.log(msg, e);
        MessageDialog.open(MessageDialog.ERROR, activeShell, IDEWorkbenchMessages.OpenLocalFileAction_title, msg, SWT.SHEET);
    }

    private void showWrongFileMessage() {
        MessageDialog.open(MessageDialog.ERROR, activeShell, IDEWorkbenchMessages.OpenLocalFileAction_title,
                wrongFilesToMessage(), SWT.SHEET);
    }

    private String wrongFilesToMessage() {
        StringBuilder wrongFilesMessage = new StringBuilder();
        for (String fileName : wrongFilesMessages) {
            wrongFilesMessage.append(fileName);
            // Separators appear only with two or more messages, and then each message gets one.
            // For example, ["a","b"] gives "a", newline, "b", newline, while a single message
            // stands alone.
            wrongFilesMessage.append(wrongFilesMessages.size() > 1 ? Str.NEW_LINE : "");
        }
        return wrongFilesMessage.toString();
    }
}
