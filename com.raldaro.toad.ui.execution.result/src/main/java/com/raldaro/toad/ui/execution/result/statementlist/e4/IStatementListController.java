/*
 * Gives access to the statement results in a list, both all and just the selected ones, sets a
 * default selection from a given collection, and takes focus.
 */
package com.raldaro.toad.ui.execution.result.statementlist.e4;

import com.raldaro.toad.ui.execution.result.api.IStatementResult;

import java.util.Collection;
import java.util.List;

public interface IStatementListController {

    List<IStatementResult> getSelectedStatementResults();

    List<IStatementResult> getAllStatementResults();

    void ensureDefaultSelection(Collection<IStatementResult> statementResults);

    void setFocus();

}
