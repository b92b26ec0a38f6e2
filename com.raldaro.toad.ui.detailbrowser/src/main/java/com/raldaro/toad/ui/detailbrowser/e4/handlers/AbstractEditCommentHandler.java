/*
 * Opens a comment editing dialog for a commentable database object. The dialog's script is
 * generated from the comment it holds, by the script creator registered for that object.
 */
package com.raldaro.toad.ui.detailbrowser.e4.handlers;

import com.raldaro.toad.execution.sql.ISqlScript;
import com.raldaro.toad.execution.sql.SqlScript;
import com.raldaro.toad.model.ICommentable;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.dialogs.EditCommentDialog;
import com.raldaro.toad.ui.script.IScriptCreator;

import org.eclipse.swt.widgets.Shell;

public abstract class AbstractEditCommentHandler {

    protected void edit(final ICommentable commentable, final Shell shell) {
        final EditCommentDialog dialog = new EditCommentDialog(shell, commentable) {

            @Override
            protected SqlScript getScript() {
                final SqlScript script = new SqlScript();
                // The comment comes from the dialog's bindingData, so the script reflects what the
                // user entered, not the object's stored comment.
                script.append(getCommentScript(bindingData.getComment(), commentable));
                return script;
            }

            private String getCommentScript(final String comment, final ICommentable dbo) {
                // The script creator is chosen per object through UIRegistry, and only the source
                // text of its script is kept.
                final IScriptCreator scriptCreator = UIRegistry.getScriptCreator(dbo);
                final ISqlScript script = scriptCreator.comment(dbo, comment);
                return script.getSource();
            }
        };

        dialog.open();
    }
}
