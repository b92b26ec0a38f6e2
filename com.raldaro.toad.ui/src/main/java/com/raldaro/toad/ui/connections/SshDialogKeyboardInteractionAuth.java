/*
 * Answers SSH authentication prompts by showing dialogs on the UI thread. Each dialog runs through
 * UISynchronize.syncExec, which blocks the calling thread until the user closes it. Results come
 * back through an InteractionResult holder, because the lambda cannot assign local variables. The
 * password and passphrase prompts reuse InteractionDialog with a single masked field and skip the
 * dialog when the inherited value is already non-empty.
 */
package com.raldaro.toad.ui.connections;

import com.raldaro.toad.secure.PassiveSshKeyboardInteractionAuthorization;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.util.string.Str;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Gives the additional dialog ability to the default implementation of {@link PassiveSshKeyboardInteractionAuthorization}.
 */
public class SshDialogKeyboardInteractionAuth extends PassiveSshKeyboardInteractionAuthorization {
    /**
     * A mutable holder that is written inside the syncExec lambda and read after it returns.
     */
    private class InteractionResult {
        public boolean status;
        public List<String> answers;
    }

    /**
     * Similar to default {@link PassiveSshKeyboardInteractionAuthorization#promptKeyboardInteractive(String, String, String, String[], boolean[])} implementation, but ask user about answers
     * by the {@link InteractionDialog}.
     */
    public String[] promptKeyboardInteractive(String destination, String name, String instruction, String[] questions, boolean[] echoChars) {
        InteractionResult result = new InteractionResult();
        showDialog(result, instruction, questions, echoChars);

        // A cancel returns null, while OK returns the answers in question order.
        if (result.status)
            return result.answers.toArray(new String[0]);
        else
            return null;
    }


    public boolean promptPassphrase(String message) {
        if (!Str.isEmpty(passphrase))
            return true;

        InteractionResult result = new InteractionResult();
        // new boolean[1] holds a single false, so the one field is masked.
        showDialog(result, "", new String[]{message}, new boolean[1]);
        // store the answer in the inherited passphrase field
        result.answers.stream().forEach(answer -> passphrase = answer);
        return result.status;
    }

    public boolean promptPassword(String message) {
        if (!Str.isEmpty(password))
            return true;

        InteractionResult result = new InteractionResult();
        showDialog(result, "", new String[]{message}, new boolean[1]);
        // store the answer in the inherited password field
        result.answers.stream().forEach(answer -> password = answer);
        return result.status;
    }

    /**
     * The caller waits in syncExec until the dialog closes, so result is filled when this method
     * returns.
     */
    private void showDialog(InteractionResult result, String instruction, String[] questions, boolean[] echoChars) {
        E4Services.getUISynchronize().syncExec(() -> {
            InteractionDialog dialog = new InteractionDialog(getShell(), instruction, questions, echoChars);
            result.status = dialog.open() == Window.OK;
            result.answers = dialog.getAnswers();
        });
    }

    public boolean promptYesNo(String message) {
        InteractionResult result = new InteractionResult();
        E4Services.getUISynchronize().syncExec(() -> {
            result.status = MessageDialog.openQuestion(getShell(), "Question", message);
        });
        return result.status;
    }

    public void showMessage(String message) {
        if (message != null && message.length() > 0)
            E4Services.getUISynchronize().syncExec(() -> {
                MessageDialog.openInformation(getShell(), "Information", message);
            });
    }

    private Shell getShell() {
        // The currently active shell becomes the dialog parent. It may be null when no window of
        // the application has focus.
        return Display.getDefault().getActiveShell();
    }
}
