/*
 * Shows the foreign key columns dialog with the schema fixed to the connection's temporary schema.
 * It builds the PostgreSQL FK composite as an anonymous subclass. After the base contents are
 * built, the subclass disables the cbVieSchema control. After the base bindings are set up, it
 * selects the temporary schema in cbSchema.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.postgre.core.PgTemporarySchemaService;
import com.raldaro.toad.postgre.ui.widgets.PgFKConstraintComposite;
import com.raldaro.toad.ui.widgets.AbstractFKConstraintComposite;
import com.raldaro.toad.ui.wizards.AddForeignKeyColumnsWizardDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * The Add Foreign Key Columns dialog, that locks the schema as temporary one.
 * @see PgTemporarySchemaService
 */
public class PgAddForeignKeyColumnsTemporarySchemaWizardDialog extends AddForeignKeyColumnsWizardDialog
{
    /**
     * Standard constructor.
     * @param parentShell the parent shell
     */
    public PgAddForeignKeyColumnsTemporarySchemaWizardDialog(Shell parentShell)
    {
        super(parentShell);
    }

    @Override
    protected AbstractFKConstraintComposite createFkComposite(Composite composite)
    {
        // The wizard structure is cast to the PostgreSQL new-table structure, so any other
        // structure type fails here with ClassCastException.
        return new PgFKConstraintComposite(
            composite,
            getBindingContext(),
            fkColumnsStructure,
            (PgNewTableWizard.PgNewTableWizardStructure)wizardStructure) {
            @Override
            protected void createContents(AbstractFKConstraintComposite parent)
            {
                super.createContents(parent);
                // Runs after super.createContents, once the control exists.
                cbVieSchema.getControl().setEnabled(false);
            }

            @Override
            protected void initDataBindings()
            {
                super.initDataBindings();
                String temporarySchemaName = PgTemporarySchemaService.getInstance()
                    .getTmpSchemaName(PgAddForeignKeyColumnsTemporarySchemaWizardDialog.this.wizardStructure.getConnector());
                // Runs after super.initDataBindings, so this selection is applied last. If the
                // name is not among the combo's items, indexOf returns -1, which SWT's select
                // ignores.
                cbSchema.select(cbSchema.indexOf(temporarySchemaName));
            }
        };
    }
}
