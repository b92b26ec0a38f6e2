/*
 * Reports a refactoring that ended with errors: the dialog shows two labels, a refresh check box
 * and Save and Close buttons, and keeps the message text passed to its constructor. Pressing Save
 * opens a file chooser. checkFileExistence then asks before overwriting an existing file or
 * creates a new one, and saveLogFile writes the messages. logFile is shared state: it starts in
 * the working directory and is replaced by each chosen path, so a later Save proposes the last
 * file picked.
 */
package com.raldaro.toad.ui.refactoring.dialogs;

import com.raldaro.toad.ui.dialogs.TDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Shown after a refactoring with errors; can save the collected messages to a file and reports
 * whether the tables should be refreshed.
 */
public class RefactoringProcessOutputDialog extends TDialog {

    /**
     * Written out in a single println, so the saved file holds this text followed by one line
     * separator.
     */
    String messages;

    private final String SAVE_BTN_LABEL = "Save Log to File";
    /**
     * A custom button id passed through buttonPressed.
     */
    private static final int SAVE_BTN_ID = 112;
    /**
     * Replaced only when the user confirms a path in the file chooser; a cancelled chooser leaves
     * the previous path in place.
     */
    private File logFile;

    /**
     * Used both as the initial size and as the shell's minimum size, so the dialog opens at the
     * smallest size it can be shrunk to.
     */
    private final int MIN_WIDTH = 450;
    private final int MIN_HEIGHT = 250;

    private final String DEFAULT_FILE_DIR = System.getProperty("user.dir"); //$NON-NLS-1$
    private final String DEFAULT_FILE_NAME = "RefactoringLog.txt"; //$NON-NLS-1$
    /**
     * Starts true, so the check box is created checked and getRefreshTree returns true if the user
     * never touches it.
     */
    private boolean refreshTree = true;
    
    private final String REFRESH_BTN_LABEL = "Refresh data in table(s)";
    private final String DIALOG_TITLE = "Refactoring";
    private final String LABEL_1 = "Refactoring finished with errors.";
    private final String LABEL_2 = "EdgeMessages can be saved to log."; 
    private final String[] FILE_EXISTS_BUTTONS_LABEL = { "Overwrite", "Cancel" };
    private final String FILE_EXISTS_DIALOG_TITLE = "File Warning"; 
    private final String FILE_EXISTS_DIALOG_MESSAGE = "Destination file already exists."; 
    
    public RefactoringProcessOutputDialog(Shell shell, String messages) {
        super(shell);
        setShellStyle(getShellStyle() | SWT.RESIZE | SWT.APPLICATION_MODAL);
        this.messages = messages;
        // Defaults to RefactoringLog.txt in the working directory, for example
        // "/home/u/RefactoringLog.txt" when user.dir is "/home/u".
        logFile = new File(DEFAULT_FILE_DIR + File.separator + DEFAULT_FILE_NAME);
    }

    @Override
    public String getWindowTitle() {
        return DIALOG_TITLE;
    }

    @Override
    protected Point getInitialSize() {
        return new Point(MIN_WIDTH, MIN_HEIGHT);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // Setting the minimum on the shell stops the user from resizing the dialog below 450 by
        // 250.
        getShell().setMinimumSize(MIN_WIDTH, MIN_HEIGHT);
        Composite container = (Composite) super.createDialogArea(parent);

        createLabel(container, SWT.NONE, LABEL_1, true);
        createLabel(container, SWT.NONE, LABEL_2, false);

        return container;
    }

    private void createLabel(Composite parent, int style, String text, boolean bold) {
        Label lbl = new Label(parent, style);
        if (text != null) {
            lbl.setText(text);
            if (bold) {
                setBoldFont(lbl);
            }
        }
    }

    private void setBoldFont(Label lb) {
        // Only the first FontData entry is used; its name and height are kept and the style is
        // replaced with bold.
        FontData fontData = lb.getFont().getFontData()[0];
        Font boldFont = new Font(lb.getDisplay(), new FontData(fontData.getName(), fontData.getHeight(), SWT.BOLD));
        lb.setFont(boldFont);
        // the label keeps using the font, so release it together with the label
        lb.addDisposeListener(event -> boldFont.dispose());
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        GridData gd = new GridData();
        gd.horizontalAlignment = GridData.FILL;
        gd.grabExcessHorizontalSpace = true;
        // Lets the button bar stretch across the dialog so the check box can take the spare width
        // on the left.
        parent.setLayoutData(gd);

        ((GridLayout) parent.getLayout()).makeColumnsEqualWidth = false;
        ((GridLayout) parent.getLayout()).numColumns++;

        Button button = new Button(parent, SWT.CHECK);
        button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        button.setText(REFRESH_BTN_LABEL);
        button.setSelection(refreshTree);
        // Kept in step on every toggle so getRefreshTree is right after the dialog closes.
        button.addListener(SWT.Selection, event -> refreshTree = button.getSelection());
        
        // Neither button is the default, so pressing Enter does not trigger Save or Close.
        createButton(parent, SAVE_BTN_ID, SAVE_BTN_LABEL, false);
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, false);
    }

    /**
     * Read by the caller once the dialog has closed; the value mirrors the last state of the check
     * box.
     */
    public boolean getRefreshTree() {
        return refreshTree;
    }

    @Override
    protected void buttonPressed(int buttonId) {
        switch (buttonId) {
            case SAVE_BTN_ID:
                selectLocation();
                break;
            default:
                break;
        }
        // Runs for Save as well; it goes on to the superclass handling.
        super.buttonPressed(buttonId);
    }

    private void selectLocation() {
        FileDialog fd = new FileDialog(Display.getCurrent().getActiveShell(), SWT.SAVE);
        fd.setText("Save Log File");
        // Gives the whole path as the proposed file name.
        fd.setFileName(logFile.getAbsolutePath());

        String selectedPath = fd.open();
        // A null result means the chooser was cancelled, and nothing is written.
        if (selectedPath != null) {
            logFile = new File(selectedPath);
            checkFileExistence();
        }
    }

    private void checkFileExistence() {
        // A path naming a directory fails the isFile test and falls through to the
        // create-and-write branch.
        if (logFile.exists() && logFile.isFile()) {
            MessageDialog dialog = new MessageDialog(Display.getCurrent().getActiveShell(), FILE_EXISTS_DIALOG_TITLE, null, 
                    FILE_EXISTS_DIALOG_MESSAGE, MessageDialog.CONFIRM, FILE_EXISTS_BUTTONS_LABEL, 0);
            // 0 is the index of the "Overwrite" button
            if (dialog.open() == 0) {
                saveLogFile(false);
            }
        } else {
            // The boolean result of createNewFile is not checked; writing goes ahead either way. A
            // missing parent directory raises the IOException shown in the error dialog.
            try {
                logFile.createNewFile();
                // The file is overwritten rather than appended.
                saveLogFile(false);
            } catch (IOException e) {
                org.eclipse.jface.dialogs.MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Both callers pass false, so each save replaces the file's contents with the current
     * messages.
     */
    private void saveLogFile(boolean append) {
        // Try-with-resources closes the writer even on failure; append false truncates an existing
        // file.
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile, append))) {
            out.println(messages);
        } catch (IOException e) {
            // Uses the default display rather than the current one to find the parent shell for
            // the error dialog.
            org.eclipse.jface.dialogs.MessageDialog.openError(Display.getDefault().getActiveShell(), "Error", e.getMessage());
            e.printStackTrace();
        }
    }
}
