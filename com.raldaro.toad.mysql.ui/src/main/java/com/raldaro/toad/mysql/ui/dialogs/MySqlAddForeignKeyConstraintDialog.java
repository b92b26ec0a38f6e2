/*
 * Reuses the add-column-with-foreign-key dialog for adding only a foreign-key constraint. It
 * switches the composite to NEW_CONSTRAINT mode and replaces the titles, message and image.
 */
package com.raldaro.toad.mysql.ui.dialogs;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.ui.dialogs.IAddForeignKeyConstraintDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.widgets.AbstractFKConstraintComposite;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class MySqlAddForeignKeyConstraintDialog extends MySqlAddColumnWithFkDialog implements IAddForeignKeyConstraintDialog {

	public MySqlAddForeignKeyConstraintDialog(Shell parentShell, IDbo dbo) {
		super(parentShell, dbo);
	}

	public String getDefaultMessage() {
		return "Define settings for foreign key constraint.";
	}

	public String getDefaultTitle() {
		return "Foreign Key Constraint";
	}

	@Override
	protected AbstractFKConstraintComposite.FKConstraintCreationType getFkCreationType() {
		// Read by the inherited createFkComposite, so this switches the composite to constraint
		// mode.
		return AbstractFKConstraintComposite.FKConstraintCreationType.NEW_CONSTRAINT;
	}

	public Image getWindowImage() {
		return ImageAdapter.FK_CONSTRAINT_NEW.getImage();
	}

	public String getWindowTitle() {
		return "Foreign Key Constraint";
	}
}
