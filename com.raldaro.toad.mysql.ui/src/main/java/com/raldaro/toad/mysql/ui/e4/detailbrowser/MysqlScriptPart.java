/*
 * Supplies the MySQL script part's dialog settings, taken from the MySQL UI plugin under this
 * class and the saveToFile key.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser;

import com.raldaro.toad.mysql.ui.MySqlUIPlugin;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractScriptPart;

import org.eclipse.jface.dialogs.IDialogSettings;

public class MysqlScriptPart extends AbstractScriptPart {
    private static final String SAVE_TO_FILE = "saveToFile";

    /**
     * {@inheritDoc}
     */
    protected IDialogSettings getSettings() {
        // getClass() passes the runtime class, so a subclass would be keyed by its own class.
        return MySqlUIPlugin.getSettings(getClass(), SAVE_TO_FILE);
    }
}
