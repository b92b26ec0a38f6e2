/*
 * Base for modal sign-in dialogs built on QuestDialog. The shell is system-modal with a title, a
 * close box and a border, and the result starts as CANCEL. The single "Sign In" button switches
 * the result to OK and closes, and the footer carries a "Learn more" link. Subclasses supply the
 * body and may replace the buttons.
 */
package com.raldaro.toad.ui.dialog.entitlement;

import com.raldaro.toad.ui.quest.dialog.QuestDialog;
import com.raldaro.toad.ui.quest.widgets.QuestLink;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public abstract class AbstractSignInDialog extends QuestDialog {

    protected AbstractSignInDialog(final Shell parentShell) {
        super(parentShell);

        // SYSTEM_MODAL blocks input to other windows until the dialog closes.
        setShellStyle(SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.SYSTEM_MODAL);
        setReturnCode(IDialogConstants.CANCEL_ID); // By default we return CANCEL; OK only when the user signs in.
    }

    @Override
    protected void createDialogButtons(final Composite parent) {
        createDialogButton(parent, "Sign In", () -> {
            setReturnCode(IDialogConstants.OK_ID);
            close();
        });
    }

    @Override
    protected void createFooter(final Composite footer) {
        QuestLink.create(footer, "Learn more about Toad Edge", new LearnMoreAction());
    }

}
