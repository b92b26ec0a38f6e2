/*
 * Moves focus in results by row index or by page, and tells whether a move to the next or previous
 * item is possible.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement;

public interface INavigationController {

    boolean canMoveNext();

    boolean canMovePrevious();

    void moveFocusToRow(int row);

    void goToPreviousPage();

    void goToNextPage();

    void goToEnd();

    void goToBeginning();

}
