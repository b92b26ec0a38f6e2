/*
 * Turns the add-column-with-FK dialog into an add-foreign-key-constraint dialog: overriding
 * getFkCreationType switches the composite into NEW_CONSTRAINT mode, and the remaining overrides
 * give the title, message and image that IAddForeignKeyConstraintDialog requires.
 */
package com.raldaro.toad.postgre.ui.detailviewer.dialogs;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.dialogs.IAddForeignKeyConstraintDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.widgets.AbstractFKConstraintComposite;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class PgAddForeignKeyConstraintDialog extends PgAddColumnWithFkDialog implements IAddForeignKeyConstraintDialog {

	public PgAddForeignKeyConstraintDialog(Shell parentShell, IDbo dbo) {
		super(parentShell, dbo);
	}
	
	@Override
	public String getDefaultMessage() {
		return "Define settings for foreign key constraint.";
	}

	@Override
	public String getDefaultTitle() {
		return "Foreign Key Constraint";
	}

	@Override
	protected AbstractFKConstraintComposite.FKConstraintCreationType getFkCreationType() {
		// The inherited createFkComposite passes this value on to PgFKConstraintComposite.
		return AbstractFKConstraintComposite.FKConstraintCreationType.NEW_CONSTRAINT;
	}
	
	@Override
	public Image getWindowImage() {
		return ImageAdapter.FK_CONSTRAINT_NEW.getImage();
	}

	@Override
	public String getWindowTitle() {
		return "Foreign Key Constraint";
	}
}
