/*
 * Adds a code preview toggle to a status title area dialog: the toggle opens or closes a
 * CodePreviewTray that shows code produced by the current generator. The tray is built in
 * configureShell, before the button bar exists, so the toggle's listener always finds it; after
 * the contents are created, the preview bindings are initialized with the dialog's binding
 * context. Subclasses can add buttons through createAdditionalButtons, change the button text and
 * configure the tray through initCodePreviewDialog. They can also swap the generator at any time,
 * because getCode asks it on each call.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.trays.CodePreviewTray;
import com.raldaro.toad.ui.wizards.ICodePreviewDialog;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public abstract class CodePreviewStatusTitleAreaDialogWithProgress extends StatusTitleAreaDialogWithProgress implements ICodeProvider {
	protected final IConnector connector;
	protected ICodePreviewGenerator codePreviewGenerator;
	private Button codePreviewButton;
	protected CodePreviewTray codePreviewTray;

	public CodePreviewStatusTitleAreaDialogWithProgress(Shell parentShell, IConnector connector) {
		// Uses a generator that yields an empty string until setCodePreviewGenerator supplies
		// another one.
		this(parentShell, connector, () -> "");
	}

	public CodePreviewStatusTitleAreaDialogWithProgress(Shell parentShell, IConnector connector, ICodePreviewGenerator codePreviewGenerator) {
		super(parentShell);

		this.connector = connector;
		this.codePreviewGenerator = codePreviewGenerator;
	}

	protected void createAdditionalButtons(Composite parent) {
		createCodePreviewToggleButton(parent);
	}

	/**
	 * Each widget added to the button bar needs one more GridLayout column, otherwise it would
	 * wrap onto a new row.
	 */
	private void createCodePreviewToggleButton(Composite parent) {
		((GridLayout) parent.getLayout()).numColumns++;

		codePreviewButton = new Button(parent, SWT.TOGGLE);
		codePreviewButton.setText(getCodePreviewButtonText());
		codePreviewButton.setFont(JFaceResources.getDialogFont());
		codePreviewButton.setImage(ImageAdapter.CODE_PREVIEW.getImage());

		codePreviewButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// The open state is read from getTray(), so the press closes whatever tray is
				// showing; setActive is switched before the tray is opened and before it is
				// closed.
				if (getTray() == null) {
					codePreviewTray.setActive(true);
					openTray(codePreviewTray);
				} else {
					codePreviewTray.setActive(false);
					closeTray();
				}
			}
		});

		setButtonLayoutData(codePreviewButton);
	}

	protected String getCodePreviewButtonText() {
		return "Code Preview";
	}

	@Override
	protected final void createButtonsForButtonBar(Composite parent) {
		((GridLayout)parent.getLayout()).makeColumnsEqualWidth = false;

		// Column widths are made unequal and the bar fills the dialog width so the spacer below
		// can absorb the extra room.
		GridData data = new GridData(GridData.FILL, GridData.FILL, true, false);
		parent.setLayoutData(data);

		createAdditionalButtons(parent);

		// Empty spacer that grabs horizontal space, keeping the additional buttons at the left and
		// the standard buttons created by super at the right; it takes one column, hence the
		// increment after it.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		composite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

		((GridLayout) parent.getLayout()).numColumns++;

		super.createButtonsForButtonBar(parent);
	}

	private void createCodePreviewTray() {
		codePreviewTray = new CodePreviewTray(connector, this);
		initCodePreviewDialog(codePreviewTray);
	}

	@Override
	protected final Control createContents(Composite parent) {
		Control control = super.createContents(parent);

		// Runs after super.createContents so the widgets the bindings refer to already exist.
		initializePreviewCodeValueBindings(getBindingContext());

		return control;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		createCodePreviewTray();
	}

	@Override
	public final String getCode() {
		return codePreviewGenerator.generateCodePreview();
	}

	@Override
	public ICodePreviewDialog getCodePreviewWidget() {
		return codePreviewTray;
	}

	protected void initCodePreviewDialog(CodePreviewTray codePreviewDialog) { }

	public void setCodePreviewGenerator(ICodePreviewGenerator codePreviewGenerator) {
		this.codePreviewGenerator = codePreviewGenerator;
	}

	@Override
	protected void updateUiComponents() {
		super.updateUiComponents();
		// Disables the toggle while a task is running; assumes the button bar has already been
		// created.
		codePreviewButton.setEnabled(!isRunning());
	}
}
