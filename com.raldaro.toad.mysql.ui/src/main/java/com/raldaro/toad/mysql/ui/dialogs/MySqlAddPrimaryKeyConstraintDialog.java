/*
 * Reuses the unique-constraint dialog for a primary key. The name is fixed and not editable, so
 * the inherited setNameValidator installs no validator. getScript builds an add-primary-key script
 * from the constraint's new columns instead of a unique one.
 */
package com.raldaro.toad.mysql.ui.dialogs;

import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.mysql.model.IMySqlTable;
import com.raldaro.toad.mysql.model.generators.MySqlConstraintSqlScriptGenerator;
import com.raldaro.toad.ui.dialogs.IAddPrimaryKeyConstraintDialog;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

public class MySqlAddPrimaryKeyConstraintDialog extends MySqlAddUniqueConstraintDialog implements IAddPrimaryKeyConstraintDialog {
	/**
	 * MySQL always names a primary key PRIMARY, so this name is fixed.
	 */
	private static final String PK_CONSTRAINT_NAME = "PRIMARY";

	public MySqlAddPrimaryKeyConstraintDialog(Shell parentShell, IDbo dbo) {
		super(parentShell, dbo);
	}

	protected String getNewConstraintName() {
		return PK_CONSTRAINT_NAME;
	}

	@Override
	protected boolean isNameEditable() {
		// Returning false makes the inherited setNameValidator skip name validation.
		return false;
	}

	public Image getWindowImage() {
		return ImageAdapter.PK_CONSTRAINT_NEW.getImage();
	}

	@Override
	protected SqlScript getScript() {
		SqlScript script = new SqlScript();
		List<String> columns = new ArrayList<String>();
		// Column script names are kept in list order and joined by commas, so columns id and code
		// give "id,code".
		for (ISqlColumn col : uniqueConstraint.getNewColumns()) {
			columns.add(col.getScriptName(false));
		}
		// An empty string is passed as the name; the PRIMARY constant is not used in the script.
		script.append(MySqlConstraintSqlScriptGenerator.getAddPrimaryKeyScript((IMySqlTable) dbo, true, "", Str.join(",", columns)));
		return script;
	}

	public String getDefaultTitle() {
		return "Primary Key Constraint";
	}

	public String getDefaultMessage() {
		return "Define settings for primary key constraint.";
	}

	public String getWindowTitle() {
		return "Primary Key Constraint";
	}

}
