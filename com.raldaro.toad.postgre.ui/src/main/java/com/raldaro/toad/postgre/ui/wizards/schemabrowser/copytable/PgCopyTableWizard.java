/*
 * Adapts the generic copy-table wizard for PostgreSQL. It installs a PostgreSQL copied-table model
 * and supplies its own main page. The code preview is the plain source of the copy script. Before
 * the usual completion message is shown, the user is asked whether to commit the transaction.
 */
package com.raldaro.toad.postgre.ui.wizards.schemabrowser.copytable;

import com.raldaro.toad.model.ISqlTable;
import com.raldaro.toad.postgre.ui.wizards.CommitConfirmator;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.copytable.model.WPgCopiedTable;
import com.raldaro.toad.postgre.ui.wizards.schemabrowser.copytable.pages.PgCopyTableMainPage;
import com.raldaro.toad.ui.wizards.copytable.CopyTableMainPage;
import com.raldaro.toad.ui.wizards.copytable.CopyTableWizard;

import org.eclipse.swt.widgets.Shell;

/**
 * Copy table wizard.
 * 
 * 
 */
public class PgCopyTableWizard extends CopyTableWizard {

    public PgCopyTableWizard(ISqlTable table) {
	super(table);
	// The assignment runs after super(table), so the PostgreSQL model is the one held in
	// copiedTable from here on.
	copiedTable = new WPgCopiedTable(this);
    }

    @Override
    protected CopyTableMainPage createMainPage(ISqlTable table) {
	return new PgCopyTableMainPage(table);
    }

    @Override
    public String generateCodePreview() {
	return getCopyScript().getSource();
    }

    @Override
    protected void openCompletedMessage(Shell shell, ISqlTable tbl) {
	CommitConfirmator commitConfirmator = new CommitConfirmator();
	// The superclass completion message is shown only when ensureCommit returns true; otherwise no
	// completion message appears.
	if (commitConfirmator.ensureCommit("AutoCommit is off! Do you want to commit the transaction to create the object now?", getConnector())) {
	    super.openCompletedMessage(shell, tbl);
	}
    }
}
