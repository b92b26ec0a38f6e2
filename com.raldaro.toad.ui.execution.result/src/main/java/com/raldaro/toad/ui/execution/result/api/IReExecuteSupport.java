/*
 * Reruns a statement as is, with a filter and sort columns, or after replacing its text, and
 * reports whether the editor's statement is unchanged.
 */
package com.raldaro.toad.ui.execution.result.api;

import com.raldaro.toad.ui.execution.result.api.filter.FilterAction;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;

import java.util.List;

public interface IReExecuteSupport {
    void reExecute();

    void reExecute(FilterAction filterAction, List<SortColumn> sortColumns);

    void replaceStatementAndExecute(String statement);

    boolean isStatementInEditorUnchanged();
}
