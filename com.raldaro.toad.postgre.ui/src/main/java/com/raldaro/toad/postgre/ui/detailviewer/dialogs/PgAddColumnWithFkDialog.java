/*
 * Adds a column together with a foreign key to a PostgreSQL table by plugging PostgreSQL pieces
 * into the generic add-column-with-FK dialog: a PgWDbColumn tied to the table's connector, a
 * PgForeignKeyColumnsStructure and a PgFKConstraintComposite. getFkCreationType gives the
 * composite's creation mode, NEW_COLUMN here, and subclasses override only this method to switch
 * modes.
 */
package com.raldaro.toad.postgre.ui.detailviewer.dialogs;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.postgre.ui.widgets.PgFKConstraintComposite;
import com.raldaro.toad.postgre.ui.wizards.model.PgForeignKeyColumnsStructure;
import com.raldaro.toad.postgre.ui.wizards.model.PgWDbColumn;
import com.raldaro.toad.ui.dialogs.AbstractAddColumnWithFkDialog;
import com.raldaro.toad.ui.widgets.AbstractFKConstraintComposite;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class PgAddColumnWithFkDialog extends AbstractAddColumnWithFkDialog<PgWDbColumn> {

	public PgAddColumnWithFkDialog(Shell parentShell, IDbo dbo) {
		super(parentShell, dbo);
	}

	/**
	 * @see com.raldaro.toad.ui.dialogs.AbstractAddColumnWithFkDialog#createColumn(IDbo)
	 */
	@Override
	protected PgWDbColumn createColumn(IDbo dbo) {
		return new PgWDbColumn(dbo.getConnector());
	}

	/**
	 * @see com.raldaro.toad.ui.dialogs.AbstractAddColumnWithFkDialog#createColumnStructure()
	 */
	@Override
	protected PgForeignKeyColumnsStructure createColumnStructure() {
		return new PgForeignKeyColumnsStructure(this);
	}

	/**
	 * @see com.raldaro.toad.ui.dialogs.AbstractAddColumnWithFkDialog#createFkComposite(Composite,
	 *      DataBindingContext, IDbo, ISqlColumn)
	 */
	@Override
	protected AbstractFKConstraintComposite createFkComposite(Composite parent, DataBindingContext bindingContext, IDbo dbo, ISqlColumn modifiedColumn) {
		// Each composite gets a new column structure, and the mode comes from the overridable
		// getFkCreationType, so a subclass's override reaches the composite.
		return new PgFKConstraintComposite(parent, bindingContext, createColumnStructure(), dbo, modifiedColumn, this.getFkCreationType());
	}
	
	/**
	 * Reflects creation method of FK.
	 * @return always NEW_COLUMN
	 */
	protected AbstractFKConstraintComposite.FKConstraintCreationType getFkCreationType() {
		return AbstractFKConstraintComposite.FKConstraintCreationType.NEW_COLUMN;
	}
}
