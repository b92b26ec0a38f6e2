/*
 * Shows a Yes/Cancel sheet dialog telling the user that an imported connection cannot be removed
 * permanently. The dialog also holds an inline link that opens the import preference page. The
 * constructor is private, so the static open is the only entry point; it reports whether the
 * dialog closed with the OK return code.
 */
package com.raldaro.toad.ui.view.connection.dialogs;

import com.raldaro.toad.ui.dialogs.SheetMessageDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PreferencesUtil;

public class RemoveToadConnDialog extends SheetMessageDialog {
	private RemoveToadConnDialog(Shell parentShell) {
		// The image is null and the message empty because createDialogArea draws its own icon and
		// text instead.
		super(parentShell, "Remove Imported Connection", null,"", 8, new String[] {IDialogConstants.YES_LABEL, IDialogConstants.CANCEL_LABEL}, 0);
	}

	protected Control createDialogArea(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		// Two columns put the info icon beside the link text.
		control.setLayout(new GridLayout(2, false));
		Label label = new Label(control, SWT.NONE);
		label.setImage(getInfoImage());
		Link link = new Link(control, SWT.NONE);
		link.setText("This connection cannot be removed permanently because it was imported from Toad for Oracle.\n "
				+ "You can enable or disable Toad for Oracle connections import in <a>Preferences</a>. ");
		link.addListener(SWT.Selection, (Event event)->{
			// The anchor has no href, so SWT reports the anchor's own text in event.text, and the
			// match is against the visible word.
			if ("Preferences".equals(event.text)) {
				PreferenceDialog prefDialog =
			               PreferencesUtil.createPreferenceDialogOn(
			                  null,
			                 "com.raldaro.toad.integration.toad.ToadextIntegrationPreferencePage", //$NON-NLS-1$
			                 null, null);
				prefDialog.open();
			}
		});
		
		return control;
	}
   
	public static boolean open(Shell shell) {
		if (new RemoveToadConnDialog(shell).open() == IDialogConstants.OK_ID) {
			return true;
		}
		return false;
	}
}
