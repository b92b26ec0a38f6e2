/*
 * Turns the unique constraint dialog into a primary key dialog. It inherits the deferrable combo,
 * the name validator and the code preview inputs, and replaces the suggested name, the window
 * texts and the script, which calls the primary key generator instead of the unique one.
 */
package com.raldaro.toad.postgre.ui.detailviewer.dialogs;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.postgre.model.PgTable;
import com.raldaro.toad.postgre.model.generators.PgConstraintSqlScriptGenerator;
import com.raldaro.toad.postgre.model.options.Deferrable;
import com.raldaro.toad.ui.dialogs.IAddPrimaryKeyConstraintDialog;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class PgAddPrimaryKeyConstraintDialog extends PgAddUniqueConstraintDialog implements IAddPrimaryKeyConstraintDialog {

	public PgAddPrimaryKeyConstraintDialog(Shell parentShell, IDbo dbo) {
		super(parentShell, dbo);
	}

	protected String getNewConstraintName() {
		
        // Exactly one selected column gives PK_ plus its upper-cased name, e.g. column id gives
        // PK_ID; no columns, several columns or a null set give an empty name.
        return (modifiedColumns != null && modifiedColumns.size() == 1) ? "PK_" + modifiedColumns.iterator().next().getName().toUpperCase() : ""; 
	}
	
	@Override
	public Image getWindowImage() {
		return ImageAdapter.PK_CONSTRAINT_NEW.getImage();
	}


	@Override
	protected SqlScript getScript() {
		SqlScript sqlScript = new SqlScript();

		final List<String> columns = new ArrayList<String>();

		// Script names are joined with commas in the order getNewColumns returns them, giving the
		// key's column list.
		for (ISqlColumn col : uniqueConstraint.getNewColumns()) {
			columns.add(col.getScriptName(false));
		}
		
		// The whole generator call runs inside syncExec because it reads the combo, and SWT
		// widgets may only be read on the UI thread; syncExec waits for the runnable, so sqlScript
		// is complete when it is returned.
		E4Services.getUISynchronize().syncExec(() -> sqlScript.append(PgConstraintSqlScriptGenerator.getAddPrimaryKeyScript((PgTable) dbo, true, getNewSqlName(uniqueConstraint.getName()), Str.join(",", columns),
                (Deferrable) ((StructuredSelection) cbDefferrable.getSelection()).getFirstElement())));
		
		return sqlScript;
	}

	@Override
	public String getDefaultTitle() {
		return "Primary Key Constraint";
	}

	@Override
	public String getDefaultMessage() {
		return "Define settings for primary key constraint.";
	}

	@Override
	public String getWindowTitle() {
		return "Primary Key Constraint";
	}

}
