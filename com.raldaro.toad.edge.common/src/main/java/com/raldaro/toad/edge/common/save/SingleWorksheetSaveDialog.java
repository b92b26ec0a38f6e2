/*
 * Builds the save dialog for one dirty worksheet. It shows an info icon and a message naming the
 * part, followed by two check buttons from the buttons provider. These let the user choose whether
 * to save the editor content, the result content, or both. Closing the window counts as Cancel.
 */
package com.raldaro.toad.edge.common.save;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class SingleWorksheetSaveDialog extends AbstractWorksheetSaveDialog {
	private final MPart dirtyPart;
	private final CustomSaveableDialogButtonsProvider buttonsProvider;

	SingleWorksheetSaveDialog(Shell shell, MPart dirtyPart, CustomSaveableDialogButtonsProvider customSaveableDialogButtonsProvider) {
		super(shell);
		this.dirtyPart = dirtyPart;
		this.buttonsProvider = customSaveableDialogButtonsProvider;
	}

	public String getWindowTitle() {
		return "Save Editor";
	}

	/**
	 * Sending the window close through cancelPressed means that closing the dialog has the same
	 * effect as pressing Cancel.
	 */
	protected void handleShellCloseEvent() {
		cancelPressed();
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		// This three-column composite is created before the superclass area, so it appears above
		// it. The composite built by super.createDialogArea is the one returned.
		Composite dialogComposite = new Composite(parent, SWT.NONE);
		
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginTop = 5;
		gridLayout.marginLeft = 10;
		dialogComposite.setLayout(gridLayout);

		GridData dialogCompositeGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		dialogComposite.setLayoutData(dialogCompositeGridData);

		createDialogInfoSection(dialogComposite);
		
		//spacer
		new Label(dialogComposite, SWT.NONE);
		
		buttonsProvider.createEditorContentCheckButton(dialogComposite);
		
		//spacer
		new Label(dialogComposite, SWT.NONE);
		
		buttonsProvider.createResultContentCheckButton(dialogComposite);
		
		return super.createDialogArea(parent);
	}

	private void createDialogInfoSection(Composite dialogComposite) {
		Label infoImageLabel = new Label(dialogComposite, SWT.NONE);
		infoImageLabel.setImage(ImageAdapter.INFO.getImage());

		// Doubled single quotes print as one literal quote in NLS.bind, so a label Query1 gives
		// the message 'Query1' has been modified.
		String infoText = NLS.bind("''{0}'' has been modified. Please specify which data you want to save.",
				dirtyPart.getLabel());

		Label infoLabel = new Label(dialogComposite, SWT.NONE);
		infoLabel.setText(infoText);
		
		// This empty label fills the third cell of the first row; its vertical indent adds space
		// before the check buttons.
		Label spacingLabel = new Label(dialogComposite, SWT.NONE);
		GridData gridData = new GridData();
		gridData.minimumWidth = 25;
		gridData.verticalIndent = 5;
		spacingLabel.setLayoutData(gridData);
	}
	
}
