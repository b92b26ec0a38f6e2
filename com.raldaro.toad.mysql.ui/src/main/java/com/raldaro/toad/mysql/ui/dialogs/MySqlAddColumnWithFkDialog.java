/*
 * Supplies the MySQL parts of the add-column-with-foreign-key dialog: the working column, a
 * foreign-key columns structure tied to this dialog, and the foreign-key composite.
 * getFkCreationType is the hook that sets the composite's mode.
 */
package com.raldaro.toad.mysql.ui.dialogs;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.mysql.ui.widgets.MySqlFKConstraintComposite;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlForeignKeyColumnsStructure;
import com.raldaro.toad.mysql.ui.wizards.model.MySqlWDbColumn;
import com.raldaro.toad.ui.dialogs.AbstractAddColumnWithFkDialog;
import com.raldaro.toad.ui.widgets.AbstractFKConstraintComposite;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class MySqlAddColumnWithFkDialog extends AbstractAddColumnWithFkDialog<MySqlWDbColumn> {

	public MySqlAddColumnWithFkDialog(Shell parentShell, IDbo dbo) {
		super(parentShell, dbo);
	}

	@Override
	protected MySqlWDbColumn createColumn(IDbo dbo) {
		return new MySqlWDbColumn(dbo.getConnector());
	}

	@Override
	protected MySqlForeignKeyColumnsStructure createColumnStructure() {
		return new MySqlForeignKeyColumnsStructure(this);
	}

	protected AbstractFKConstraintComposite createFkComposite(Composite parent, DataBindingContext bindingContext, IDbo dbo, ISqlColumn modifiedColumn) {
		// Each call builds a fresh columns structure; the creation type comes from the overridable
		// getFkCreationType, so a subclass changes the composite's mode.
		return new MySqlFKConstraintComposite(parent, bindingContext, createColumnStructure(), dbo, modifiedColumn, getFkCreationType());
	}

	/**
	 * NEW_COLUMN here; overridden for the constraint-only dialog.
	 */
	protected AbstractFKConstraintComposite.FKConstraintCreationType getFkCreationType() {
		return AbstractFKConstraintComposite.FKConstraintCreationType.NEW_COLUMN;
	}

}
