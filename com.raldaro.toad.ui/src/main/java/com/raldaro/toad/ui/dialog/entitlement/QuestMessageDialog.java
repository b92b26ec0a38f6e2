/*
 * Shows a system-modal dialog built from a QuestDialogLabels: the heading in the header font, each
 * message as a wrapped label, one action button, and a footer link that runs LearnMoreAction. show
 * returns the value of open(). Only the action button sets OK, so any other way of closing returns
 * the CANCEL preset in the constructor.
 */
package com.raldaro.toad.ui.dialog.entitlement;

import com.raldaro.toad.ui.quest.dialog.QuestDialog;
import com.raldaro.toad.ui.quest.widgets.QuestLink;
import com.raldaro.toad.ui.util.fonts.Fonts;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class QuestMessageDialog extends QuestDialog {

	  
	private final QuestDialogLabels dialogLabels;

    /**
     * Display.getCurrent() is null off the UI thread, so this must run on the SWT UI thread.
     */
    public static int show(QuestDialogLabels messages) {
        return new QuestMessageDialog(Display.getCurrent().getActiveShell(), messages).open();
    }
    
    
    private QuestMessageDialog(Shell parentShell, QuestDialogLabels builder) {
        super(parentShell);
        setShellStyle(SWT.CLOSE | SWT.BORDER | SWT.SYSTEM_MODAL | SWT.TITLE);
        // Presetting CANCEL means closing through the title-bar close box reports CANCEL rather
        // than OK.
        setReturnCode(QuestDialog.CANCEL);
        dialogLabels = builder;
    }
    
    @Override
    protected void createFooter(Composite footer) {
    	 QuestLink.create(footer, "Learn more about Toad Edge", new LearnMoreAction());
    }
    
    @Override
    protected void createDialogContents(Composite parent) {
        createFillLabel(parent, dialogLabels.heading).setFont(Fonts.DIALOG_HEADER.getFont());
        for (String message : dialogLabels.messages) {
        	createFillLabel(parent, message);
        }
    }

    @Override
    public String getWindowTitle() {
      return dialogLabels.title;
    }
    
    @Override
    protected void createDialogButtons(Composite parent) {
      // The return code is set before close() so open() returns OK for this button.
      createDialogButton(parent, dialogLabels.action, ()-> {
		setReturnCode(QuestDialog.OK);
        close();});
    }
}
