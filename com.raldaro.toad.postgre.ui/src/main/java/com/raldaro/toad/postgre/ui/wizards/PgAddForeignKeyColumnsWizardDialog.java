/*
 * Gives the shared foreign key columns dialog a PostgreSQL FK constraint composite, with no schema
 * restrictions.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.postgre.ui.widgets.PgFKConstraintComposite;
import com.raldaro.toad.ui.widgets.AbstractFKConstraintComposite;
import com.raldaro.toad.ui.wizards.AddForeignKeyColumnsWizardDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class PgAddForeignKeyColumnsWizardDialog extends AddForeignKeyColumnsWizardDialog
{
    public PgAddForeignKeyColumnsWizardDialog(Shell shell)
    {
        super(shell);
    }

    @Override
    protected AbstractFKConstraintComposite createFkComposite(Composite composite)
    {
        // wizardStructure must be a PgNewTableWizardStructure. Any other type fails with
        // ClassCastException.
        return new PgFKConstraintComposite(
            composite,
            getBindingContext(),
            fkColumnsStructure,
            (PgNewTableWizard.PgNewTableWizardStructure)wizardStructure);
    }
}
