/*
 * Specializes the generic copy-from dialog for PostgreSQL roles, fixing its element type to PgRole
 * and passing each constructor argument unchanged to the superclass.
 */
package com.raldaro.toad.postgre.ui.wizards.user.dialogs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.postgre.model.PgRole;
import com.raldaro.toad.ui.wizards.user.dialogs.NewUserCopyFromDialog;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class PgNewRoleCopyFromDialog extends NewUserCopyFromDialog<PgRole>
{
	public PgNewRoleCopyFromDialog(Shell parentShell, IConnector connector, List<PgRole> users, String title, String message)
	{
		super(parentShell, connector, users, title, message);
	}
}
