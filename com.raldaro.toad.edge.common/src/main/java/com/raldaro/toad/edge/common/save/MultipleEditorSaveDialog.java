/*
 * Builds the save dialog used when several resources are dirty. It shows an instruction label, a
 * table of resources, and a column holding Select All and Deselect All buttons that act on that
 * table. The table comes from EditorsSaveTableViewer, which shares the controller passed in, so
 * the table rows and the caller see the same user choices.
 */
package com.raldaro.toad.edge.common.save;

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

public class MultipleEditorSaveDialog extends AbstractWorksheetSaveDialog {
	private EditorsSaveTableViewer viewer;
	private final EditorsSaveUserResponseController controller;

	public MultipleEditorSaveDialog(Shell shell, EditorsSaveUserResponseController controller) {
		super(shell);
		this.controller = controller;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite dialogComposite = (Composite) super.createDialogArea(parent);
		
		// The superclass composite gets a two-column grid, with the table in the first column and
		// the button column in the second.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginTop = 5;
		gridLayout.marginLeft = 10;
		gridLayout.marginBottom = 5;
		dialogComposite.setLayout(gridLayout);

		// Filling and grabbing space in both directions lets the table grow when the dialog is
		// resized.
		dialogComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		// Grid cells fill in creation order, so this order puts the label on top, then the table,
		// then the buttons beside it.
		createDialogInfoSection(dialogComposite);
		createViewerSection(dialogComposite);
		createButtonSection(dialogComposite);
		return dialogArea;
	}

	
	private void createDialogInfoSection(Composite dialogComposite) {
		Label infoLabel = new Label(dialogComposite, SWT.NONE);
		infoLabel.setText("Select the resources to save:");
		infoLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false, 3, 1));
	}

	private void createViewerSection(Composite dialogComposite) {
		// The viewer field has to be assigned here because the button listeners read it each time
		// they are clicked.
		viewer= new EditorsSaveTableViewer(dialogComposite, controller);
		viewer.createViewer();
	}

	private void createButtonSection(Composite dialogComposite) {
		Composite buttonComposite = new Composite(dialogComposite, SWT.NONE);
		GridLayout buttonCompositeGridLayout = new GridLayout();
		// A zero vertical margin keeps the buttons level with the top of the table.
		buttonCompositeGridLayout.marginHeight = 0;
		buttonComposite.setLayout(buttonCompositeGridLayout);
		// The button column fills vertically but takes no extra width, so any spare width goes to
		// the table.
		buttonComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, true, 1, 1));

		Button selectAllButton = new Button(buttonComposite, SWT.NONE);
		GridData selectAllButtonGridData = new GridData();
		// Both buttons use the same minimum width and width hint, so they line up at equal size.
		selectAllButtonGridData.minimumWidth = 70;
		selectAllButtonGridData.widthHint = 100;
		selectAllButton.setLayoutData(selectAllButtonGridData);
		selectAllButton.setText("Select All");
		selectAllButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				viewer.selectAll();
			}
		});
		
		Button deselectAllButton = new Button(buttonComposite, SWT.NONE);
		GridData deselectAllButtonGridData = new GridData();
		deselectAllButtonGridData.minimumWidth = 70;
		deselectAllButtonGridData.widthHint = 100;
		deselectAllButton.setLayoutData(deselectAllButtonGridData);
		deselectAllButton.setText("Deselect All");
		deselectAllButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				viewer.deselectAll();
			}
		});
	}

	@Override
	public String getWindowTitle() {
		return "Save Resources";
	}
	
}
