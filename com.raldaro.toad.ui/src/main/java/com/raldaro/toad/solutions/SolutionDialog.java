/*
 * Message dialog with a caller-given title, text and button labels; callers in this package read
 * the value of open() as the index of the pressed button.
 */
package com.raldaro.toad.solutions;

import com.raldaro.toad.ui.dialogs.SheetMessageDialog;

import org.eclipse.swt.widgets.Shell;

public class SolutionDialog extends SheetMessageDialog {

	public SolutionDialog(Shell parentShell, String title, String msg, String[] buttonsLabels) {
		super(parentShell, title, null, msg, 1, buttonsLabels, 0);
	}

}
