/*
 * Supplies the PostgreSQL parts of the shared Add Column dialog: the column properties composite,
 * the column name validator, the new column model and the name length limit. The base dialog calls
 * these factory methods, and each call returns a new object.
 */
package com.raldaro.toad.postgre.ui.wizards;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.ui.wizards.model.PgWDbColumn;
import com.raldaro.toad.postgre.ui.wizards.model.validators.ValidatorPgColumnNameValue;
import com.raldaro.toad.ui.widgets.AbstractColumnPropertiesComposite;
import com.raldaro.toad.ui.wizards.AbstractAddColumnWizardDialog;
import com.raldaro.toad.ui.wizards.model.WDbColumn;
import com.raldaro.toad.ui.wizards.model.validators.ValidatorDbObjectNameValue;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Postgre implementation of an Add Column dialog.
 *
 */
public class PgAddColumnWizardDialog extends AbstractAddColumnWizardDialog
{
    public PgAddColumnWizardDialog(Shell shell, IConnector connector)
    {
        super(shell, connector);
    }

    @Override
    protected int getMaxCharCountConstant()
    {
        // The maximum number of characters the base dialog allows for a column name.
        return 63;
    }

    @Override
    protected AbstractColumnPropertiesComposite createComposite(Composite parent)
    {
        // The dialog passes itself as the runnable context, so the enum loading started by the
        // composite shows its progress in this dialog.
        return new PgColumnPropertiesComposite(
            parent,
            getBindingContext(),
            (WDbColumn)currentItem,
            AbstractColumnPropertiesComposite.ColumnPropertiesUiMode.FULL,
            this);
    }

    @Override
    protected ValidatorDbObjectNameValue<WDbColumn> createNameValidator()
    {
        return new ValidatorPgColumnNameValue();
    }

    @Override
    protected PgWDbColumn createSubItem()
    {
        // Each new column model is tied to this dialog's connector.
        return new PgWDbColumn(connector);
    }
}
