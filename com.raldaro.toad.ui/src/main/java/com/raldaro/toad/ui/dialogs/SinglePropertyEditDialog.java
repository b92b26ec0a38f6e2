package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.core.parser.IdentifierQuoter;
import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.dialogs.model.databinding.ISqlScriptProvider;

import org.eclipse.swt.widgets.Shell;

/**
 * This abstract class should be extended by each dialog for single property
 * edit.
 */
abstract public class SinglePropertyEditDialog extends CodePreviewStatusTitleAreaDialogWithProgress implements
        ISqlScriptProvider {

    /**
     * Supplies the code preview from the owning dialog's current script. It returns an empty
     * string until a dialog is attached.
     */
    private final static class SqlCodePreviewGenerator implements ICodePreviewGenerator {
        private SinglePropertyEditDialog dialog;

        @Override
        public String generateCodePreview() {
            return dialog == null ? "" : dialog.getScript().getSource();
        }

        public void setDialog(SinglePropertyEditDialog dialog) {
            this.dialog = dialog;
        }
    }

    protected IDbo dbo;

    /**
     * @param parentShell
     *            the parent shell
     * @param dbo
     *            the edited database object
     */
    public SinglePropertyEditDialog(Shell parentShell, IDbo dbo) {
        // The generator must be created before this object exists, because it is a superclass
        // constructor argument. The back-reference is set right after, so a preview requested
        // inside the super constructor yields an empty string.
        super(parentShell, dbo == null ? null : dbo.getConnector(), new SqlCodePreviewGenerator());
        ((SqlCodePreviewGenerator) codePreviewGenerator).setDialog(this);
        // A null dbo is accepted here, but getNewSqlName and the executor subclass dereference it.
        this.dbo = dbo;
    }

    /**
     * Parse newly created object name and add quotes to it based on
     * preferences.
     * 
     * @param name
     *            the name to parse
     * @return parsed new name, or an empty string if name is null
     */
    protected String getNewSqlName(String name) {
        if (name == null) {
            return "";
        }
        // Quoting follows the connector's text helper and the case-sensitivity preference for
        // dialogs.
        return IdentifierQuoter.parseNameAndAddQuotesBasedOnPreferences(name, dbo.getConnector().getTextHelper(),
                EdgePreferences.getInstance().isCaseSensitiveDialogs());
    }

    /**
     * 
     * @return the generated script based on values entered in the dialog
     */
    abstract protected ISqlScript getScript();

    /**
     * {@inheritDoc}
     */
    @Override
    public ISqlScript getSqlScript() {
        return getScript();
    }
}
