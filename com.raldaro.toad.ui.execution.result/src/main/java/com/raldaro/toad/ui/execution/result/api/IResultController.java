/*
 * Controls a worksheet's result area: shows or hides it, switches between vertical and horizontal
 * layout, exposes the current where filter, sort columns and selected results, and takes the
 * IResult to display.
 */
package com.raldaro.toad.ui.execution.result.api;

import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;

import java.util.List;

public interface IResultController extends IWorksheetResultController {
    String RESULT_VISIBLE_KEY = "resultVisible";

    void toggleResult(Boolean visible);

    boolean isResultVisible();

    boolean isDisposed();

    void switchResultLayout(EResultLayout editorLayout);

    String getWhereFilterValue();

    List<SortColumn> getSortColumns();

    List<IStatementResult> getSelectedResults();

    void openedFilteringDialog();

    void setResultInput(IResult resultInput);

    enum EResultLayout {
        VERTICAL,
        HORIZONTAL
    }
}
