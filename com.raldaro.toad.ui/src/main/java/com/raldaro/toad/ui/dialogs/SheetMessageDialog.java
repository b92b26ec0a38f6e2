package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

@SuppressWarnings("javadoc")
public class SheetMessageDialog extends MessageDialog {
    /**
     * Maps a MessageDialog kind to its button labels. Any kind other than the six listed,
     * including NONE, throws IllegalArgumentException.
     */
    static String[] getButtonLabels(int kind) {
        String[] dialogButtonLabels = null;
        switch (kind) {
        case ERROR:
        case INFORMATION:
        case WARNING:
            dialogButtonLabels = new String[] { IDialogConstants.OK_LABEL };
            break;
        case CONFIRM:
            dialogButtonLabels = new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL };
            break;
        case QUESTION:
            dialogButtonLabels = new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL };
            break;
        case QUESTION_WITH_CANCEL:
            dialogButtonLabels = new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL,
                    IDialogConstants.CANCEL_LABEL };
            break;
        default:
            throw new IllegalArgumentException("Illegal value for kind in MessageDialog.open()");
        }
        return dialogButtonLabels;
    }

    private static int getDefaultDialogStyle() {
        // Sheets attach to the parent window only on Mac. Elsewhere no extra style bit is added.
        return Util.isMac() ? SWT.SHEET : SWT.NONE;
    }

    /**
     * Returns true only when button index 0 is pressed. For CONFIRM that is OK, for QUESTION it is
     * Yes. Escape returns -1 and so gives false.
     */
    public static boolean open(int kind, Shell parent, String title, String message, int style) {
        // Default index 0 makes the first label (OK or Yes) the default button.
        SheetMessageDialog dialog = new SheetMessageDialog(parent, title, null, message, kind, getButtonLabels(kind),
                0);
        // The style is ORed onto the style the constructor already set, so the default style
        // cannot be removed through this argument.
        dialog.setShellStyle(dialog.getShellStyle() | style);
        if (dialog.open() == 0) {
            return true;
        }
        return false;
    }

    public static boolean openConfirm(Shell parent, String title, String message) {
        return open(CONFIRM, parent, title, message, getDefaultDialogStyle());
    }

    /**
     * The caller's labels must put the affirmative button first, because only index 0 counts as
     * true.
     */
    public static boolean openConfirm(Shell parent, String title, String message, String[] dialogButtonLabels) {
        MessageDialog dialog = new SheetMessageDialog(parent, title, null, message, MessageDialog.CONFIRM,
                dialogButtonLabels, 0);
        if (dialog.open() == 0) {
            return true;
        }
        return false;
    }

    public static void openError(Shell parent, String title, String message) {
        open(ERROR, parent, title, message, getDefaultDialogStyle());
    }

    public static void openInformation(Shell parent, String title, String message) {
        open(INFORMATION, parent, title, message, getDefaultDialogStyle());
    }

    public static boolean openQuestion(Shell parent, String title, String message) {
        return open(QUESTION, parent, title, message, getDefaultDialogStyle());
    }

    /**
     * With defaultYes false, No (index 1) becomes the default button. The result is still true
     * only for Yes.
     */
    public static boolean openQuestion(Shell parent, String title, String message, boolean defaultYes) {
        MessageDialog dialog = new SheetMessageDialog(parent, title, null, message, QUESTION, new String[] {
                IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL }, defaultYes ? 0 : 1);
        if (dialog.open() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Opens a yes/no/cancel question dialog with the given title and message.
     * 
     * @param parent
     *            the parent shell of the dialog, or null if none
     * @param title
     *            the dialog's title
     * @param message
     *            the message
     * @return the index of the pressed button (yes, no or cancel)
     */
    public static int openQuestionWithCancel(Shell parent, String title, String message) {
        // The return value is 0 for Yes, 1 for No, 2 for Cancel, and -1 if the dialog is dismissed
        // without a button.
        MessageDialog dialog = new SheetMessageDialog(parent, title, null, message, QUESTION_WITH_CANCEL,
                new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL },
                0);
        return dialog.open();
    }

    public static void openWarning(Shell parent, String title, String message) {
        open(WARNING, parent, title, message, getDefaultDialogStyle());
    }

    /**
     * Create a message dialog. Note that the dialog will have no visual
     * representation (no widgets) until it is told to open.
     * <p>
     * The labels of the buttons to appear in the button bar are supplied in
     * this constructor as an array. The <code>open</code> method will return
     * the index of the label in this array corresponding to the button that was
     * pressed to close the dialog. If the dialog was dismissed without pressing
     * a button (ESC, etc.) then -1 is returned. Note that the <code>open</code>
     * method blocks.
     * </p>
     * 
     * @param parentShell
     *            the parent shell
     * @param dialogTitle
     *            the dialog title, or <code>null</code> if none
     * @param dialogTitleImage
     *            the dialog title image, or <code>null</code> if none
     * @param dialogMessage
     *            the dialog message
     * @param dialogImageType
     *            one of the following values:
     *            <ul>
     *            <li><code>MessageDialog.NONE</code> for a dialog with no
     *            image</li>
     *            <li><code>MessageDialog.ERROR</code> for a dialog with an
     *            error image</li>
     *            <li><code>MessageDialog.INFORMATION</code> for a dialog with
     *            an information image</li>
     *            <li><code>MessageDialog.QUESTION </code> for a dialog with a
     *            question image</li>
     *            <li><code>MessageDialog.WARNING</code> for a dialog with a
     *            warning image</li>
     *            </ul>
     * @param dialogButtonLabels
     *            an array of labels for the buttons in the button bar
     * @param defaultIndex
     *            the index in the button label array of the default button
     */
    public SheetMessageDialog(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage,
            int dialogImageType, String[] dialogButtonLabels, int defaultIndex) {
        super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, dialogButtonLabels,
                defaultIndex);

        // Every instance gets the sheet style on Mac, including those built directly rather than
        // through the static helpers.
        setShellStyle(getShellStyle() | getDefaultDialogStyle());
    }

    /**
     * The error, info and warning icons come from ImageAdapter in place of the JFace defaults.
     */
    @Override
    public Image getErrorImage() {
        return ImageAdapter.ERROR.getImage();
    }

    @Override
    public Image getInfoImage() {
        return ImageAdapter.INFO.getImage();
    }

    @Override
    public Image getWarningImage() {
        return ImageAdapter.WARNING.getImage();
    }
}
