/*
 * Moves the worksheet's selection to the statement picked in the statement list. canExecute
 * enables the command only when exactly one result is selected, and execute repeats that check
 * before passing the single result to the worksheet's selectStatement.
 */
package com.raldaro.toad.ui.execution.result.statementlist.impl.handlers.e4;

import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.statementlist.e4.IStatementListPart;
import com.raldaro.toad.ui.worksheet.api.IWorksheetPart;

import java.util.List;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;

public class ShowInWorksheetHandler {

    /**
     * Execute the command
     *
     * @param statementList
     */
    @Execute
    public void execute(IStatementListPart statementList, IWorksheetPart worksheet) {
        List<IStatementResult> statements = statementList.getController().getSelectedStatementResults();
        // With zero or several selected results, for example two, there is no single target, so
        // nothing happens.
        if ( statements.size() != 1) {
            return;
        }

        // The list holds exactly one entry here, so the iterator's first element is the selected
        // result.
        IStatementResult statement = statements.iterator().next();
        worksheet.selectStatement(statement);
    }

    /**
     * Determine if the command is enable or disabled.
     *
     * @param statementListPart
     * @return true if the command should be enabled
     */
    @CanExecute
    public boolean canExecute(IStatementListPart statementListPart) {
        List<IStatementResult> selectedStatements = statementListPart.getController().getSelectedStatementResults();

    	if( selectedStatements.size() == 1) {
        	return true;
    	}

    	return false;
    }
}
