/*
 * Reuses the snapshot dialog's layout, binding and name validation for renaming an existing
 * snapshot. It changes only the icon, texts and field label, and it starts the name field with the
 * current snapshot name instead of a timestamped one.
 */
package com.raldaro.toad.compare.ui.dialog;

import com.raldaro.toad.ui.images.ImageAdapter;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class RenameSnapshotDialog extends TakeSnapshotDialog {

	private final String snapshotOriginalName;

	public RenameSnapshotDialog(Shell parentShell, String continerName, String snapshotName, String connectionName) {
		super(parentShell, continerName, connectionName);
		// This is assigned after super() returns, which works because getSnpDefaultName is only
		// called when createDialogArea builds SnapshotData, after construction has finished.
		snapshotOriginalName = snapshotName;
	}

	@Override
	public Image getWindowImage() {
		return ImageAdapter.RENAME.getImage();
	}

	@Override
	public String getDefaultTitle() {
		return "Rename Snapshot " + snapshotOriginalName;
	}

	@Override
	public String getDefaultMessage() {
		return "Define new name";
	}

	@Override
	public String getWindowTitle() {
		return "Rename Snapshot";
	}

	@Override
	protected String getTxLabel() {
		return "New Name:";
	}

	@Override
	protected String getSnpDefaultName() {
		// Makes the bound field open with the existing name, which the parent dialog then selects
		// for overtyping.
		return snapshotOriginalName;
	}

}
