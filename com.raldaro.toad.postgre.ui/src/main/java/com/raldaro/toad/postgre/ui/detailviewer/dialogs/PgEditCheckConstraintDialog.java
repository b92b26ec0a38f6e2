/*
 * Edits a PostgreSQL check constraint by replacing it. getScript first emits a DROP of the
 * existing constraint, built by PostgreDropScriptVisitor. It then emits an ADD CHECK on the owning
 * table with the same name and the condition taken from the dialog's binding data.
 * createSqlSourceViewer supplies a PostgreSQL SQL editor.
 */
package com.raldaro.toad.postgre.ui.detailviewer.dialogs;

import com.raldaro.toad.core.OwnerableHelper;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.ICheckConstraint;
import com.raldaro.toad.postgre.model.AbstractPgTable;
import com.raldaro.toad.postgre.model.PgCheckConstraint;
import com.raldaro.toad.postgre.model.generators.PgConstraintSqlScriptGenerator;
import com.raldaro.toad.postgre.ui.script.PostgreDropScriptVisitor;
import com.raldaro.toad.postgre.ui.viewer.PgSqlSourceViewer;
import com.raldaro.toad.ui.dialogs.EditCheckConstraintDialog;
import com.raldaro.toad.ui.e4.services.E4Services;

import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class PgEditCheckConstraintDialog extends EditCheckConstraintDialog {
	public PgEditCheckConstraintDialog(Shell parentShell, ICheckConstraint dbo) {
		super(parentShell, dbo);
	}

	@Override
	public SqlScript getScript() {
		// The result holds two parts in order: the drop of the current constraint, then its
		// re-creation under getScriptName(false) on the table from getQueryable, with the edited
		// condition from bindingData.
		SqlScript result = new SqlScript();

		// 1. Drop existing constraint
		PostgreDropScriptVisitor visitor = new PostgreDropScriptVisitor(false, OwnerableHelper::findOwner);
		// Visiting the constraint fills the visitor's script. The drop must come before the add
		// because both use the same constraint name.
		dbo.accept(visitor);

		result.append(visitor.getScript());

		// 2. Add check constraint
		result.append(PgConstraintSqlScriptGenerator.getAddCheckScript((AbstractPgTable) ((PgCheckConstraint) dbo).getQueryable(), true, dbo
				.getScriptName(false), bindingData.getCheckScript()));

		return result;
	}

    @Override
    protected ProjectionViewer createSqlSourceViewer(Composite container) {
        return new PgSqlSourceViewer(container, false, false, true, SWT.BORDER
                | SWT.V_SCROLL, dbo.getConnector(), E4Services.getContext());
    }
	
}
