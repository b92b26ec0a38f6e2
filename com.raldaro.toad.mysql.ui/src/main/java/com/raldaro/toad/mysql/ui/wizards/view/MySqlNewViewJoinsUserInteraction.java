/*
 * Supplies the join dialog for MySQL view wizards, built on the wizard's parent shell with its
 * flag set to false.
 */
package com.raldaro.toad.mysql.ui.wizards.view;

import com.raldaro.toad.ui.wizards.view.NewViewJoinsUserInteraction;
import com.raldaro.toad.ui.wizards.view.dialogs.QueryJoinDialog;

public abstract class MySqlNewViewJoinsUserInteraction extends NewViewJoinsUserInteraction
{
    protected QueryJoinDialog getQueryJoinDialog()
    {
        return new QueryJoinDialog(getParentShell(), false);
    }
}
