/*
 * Asks whether to format scripts that contain errors, so open() yields 0 for Yes and 1 for No. Its
 * checkbox writes the ask-again preference as soon as it is toggled, whichever button later closes
 * the dialog.
 */
package com.raldaro.toad.ui.sqlviewer.configuration;

import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.dialogs.TDialog;
import com.raldaro.toad.ui.util.widget.factory.ButtonFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class ForceFormattingDialog extends TDialog {
	
	private Composite dialogComposite;
	private Button askAgainChk;
	
	protected Button yesButton;
	protected Button noButton;

	public ForceFormattingDialog(Shell parentShell) {
		super(parentShell);
	}
	
	/**
	 * Replaces the usual OK/Cancel bar with a checkbox plus Yes and No buttons. JFace's
	 * createButton adds one grid column per button, so the column count is first raised by one to
	 * give the checkbox its own column.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		((GridLayout)parent.getLayout()).numColumns++;
		
		askAgainChk = ButtonFactory.createCheckBox(parent, "Don't ask me again");
		askAgainChk.setSelection(false);
		GridDataFactory.fillDefaults().align(SWT.BEGINNING, SWT.FILL).applyTo(askAgainChk);
		
		yesButton = createButton(parent, IDialogConstants.YES_ID, "Yes", false);
		noButton = createButton(parent, IDialogConstants.NO_ID, "No", false);

		initListeners();
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// The caption sits in a child composite with 10-pixel margins, and that child is returned
		// as the dialog area.
		Composite comp = (Composite)super.createDialogArea(parent);
		createDialogComposite(comp);
		
		return dialogComposite;
	}

	private void createDialogComposite(Composite parent) {
		dialogComposite = new Composite(parent, SWT.NONE);
		dialogComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		GridLayoutFactory.fillDefaults().margins(10, 10).applyTo(dialogComposite);
		
		Label lblCaption = new Label(dialogComposite, SWT.NONE);
		lblCaption.setText("Some of your scripts contain error(s). Force formatting anyway?");
	}

	@Override
	public String getWindowTitle() {
		return "Force Formatting";
	}
		
	private void initListeners(){
		askAgainChk.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Checked means "don't ask", so the stored ask flag is the inverse of the
				// selection.
				EdgePreferences.getInstance().setAskForceFormatting( !((Button)e.widget).getSelection() );				
			}
		});
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		// Yes and No map to 0 and 1, the values of Window.OK and Window.CANCEL; any other id
		// closes with the current return code.
		if(IDialogConstants.YES_ID == buttonId)
			setReturnCode(0);
		else if(IDialogConstants.NO_ID == buttonId)
			setReturnCode(1);

		close();
	}
}
