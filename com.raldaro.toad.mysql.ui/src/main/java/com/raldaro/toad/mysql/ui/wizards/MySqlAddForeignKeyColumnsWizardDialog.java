/*
 * Foreign-key column dialog that swaps in the MySQL constraint composite, passing it the FK column
 * structure and the MySQL new-table wizard structure.
 */
package com.raldaro.toad.mysql.ui.wizards;

import com.raldaro.toad.mysql.ui.widgets.MySqlFKConstraintComposite;
import com.raldaro.toad.ui.widgets.AbstractFKConstraintComposite;
import com.raldaro.toad.ui.wizards.AddForeignKeyColumnsWizardDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class MySqlAddForeignKeyColumnsWizardDialog extends AddForeignKeyColumnsWizardDialog {

	public MySqlAddForeignKeyColumnsWizardDialog(Shell parentShell) {
		super(parentShell);
	}

	protected AbstractFKConstraintComposite createFkComposite(Composite composite) {
		// wizardStructure must be a MySqlNewTableWizardStructure, or the cast throws
		// ClassCastException when the composite is built.
		return new MySqlFKConstraintComposite(composite, getBindingContext(), fkColumnsStructure, (MySqlNewTableWizard.MySqlNewTableWizardStructure)wizardStructure);
	}
	
}
