/*
 * Script generation settings dialog for MySQL whose checkboxes write straight into their script
 * options.
 */
package com.raldaro.toad.mysql.ui.dialogs;

import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.ui.detailbrowser.AbstractGenerationSettingsDialog;
import com.raldaro.toad.ui.detailbrowser.OptionSet;

import org.eclipse.swt.widgets.Shell;

public class MySqlScriptGenerationSettingsDialog extends AbstractGenerationSettingsDialog
{

    public MySqlScriptGenerationSettingsDialog(Shell parentShell, OptionSet optionSet)
    {
        super(parentShell, optionSet);
    }

    /**
     * The selection is stored on the option itself, and no other option is touched here.
     */
    protected void checkButtonSelected(boolean selection, SqlScriptOption option)
    {
        option.setSelected(selection);
    }

    protected void optionChanged(SqlScriptOption option)
    {
    }

}
