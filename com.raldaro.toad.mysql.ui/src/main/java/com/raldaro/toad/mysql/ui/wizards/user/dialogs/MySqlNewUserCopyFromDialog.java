/*
 * Binds the generic copy-from user dialog to MySQL users, passing the shell, connector, user list,
 * title and message unchanged to the base constructor.
 */
package com.raldaro.toad.mysql.ui.wizards.user.dialogs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.ui.wizards.user.dialogs.NewUserCopyFromDialog;

import java.util.List;

import org.eclipse.swt.widgets.Shell;

public class MySqlNewUserCopyFromDialog extends NewUserCopyFromDialog<IMySqlUser>
{
    public MySqlNewUserCopyFromDialog(Shell parentShell, IConnector connector, List<IMySqlUser> users, String title, String message)
    {
        super(parentShell, connector, users, title, message);
    }
}
