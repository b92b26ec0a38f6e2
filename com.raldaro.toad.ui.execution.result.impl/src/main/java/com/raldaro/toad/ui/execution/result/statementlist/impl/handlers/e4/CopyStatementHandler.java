package com.raldaro.toad.ui.execution.result.statementlist.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.statementlist.e4.IStatementListPart;
import com.raldaro.toad.ui.util.TextClipboard;
import com.raldaro.toad.util.logging.Logger;
import com.raldaro.toad.util.string.Str;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;

/**
 * The CopyStatementHandler will copy all selected statement to te clipboard
 */
public class CopyStatementHandler {

    /**
     * constructor
     */
    public CopyStatementHandler() {
        // Nothing to do
    }

    /**
     * Execute the command
     *
     * @param statementList
     */
    @Execute
    public void execute(IStatementListPart statementList) {
        String statements = null;

        // The clipboard is closed by try-with-resources even if reading the selection or filling
        // fails.
        try (TextClipboard clipboard = new TextClipboard(new Clipboard(Display.getCurrent()))) {
            // Statements are copied in the order the controller returns the selection.
            statements = resultsToString(statementList.getController().getSelectedStatementResults());

            clipboard.fill(statements);
        } catch (Exception e) {
            // Any failure is only logged, so the user gets no dialog and the clipboard keeps its
            // earlier content.
            Logger.getLogger(getClass()).error(e);
        }
    }

    /**
     * Put all statements to a string for the clipboard.
     * <p>
     * Separate statements with a ; and a linebreak
     *
     * @param results
     *            The list of all SQL-statements to copy
     * @return The string representation of the block of SQL-statements
     */
    String resultsToString(List<IStatementResult> results) {
        List<String> scripts = results.stream().map(IStatementResult::getScript).collect(Collectors.toList());
        // For scripts "a" and "b" this gives "a;" plus a line separator plus "b"; the last
        // statement gets no trailing semicolon, and a single statement is copied unchanged.
        return Str.join(new StringBuilder(";").append(System.lineSeparator()).toString(), scripts);
    }

    /**
     * Determine if the command is enable or disabled.
     *
     * @param statementList
     * @return true if the command should be enabled
     */
    @CanExecute
    public boolean canExecute(IStatementListPart statementList) {
        // Disabled with an empty selection, so execute never copies an empty string.
        return !statementList.getController().getSelectedStatementResults().isEmpty();
    }
}
