/*
 * Callback given the int code of an executed text operation, such as ITeeSourceViewer.UPPER_CASE.
 */
package com.raldaro.toad.ui.sourceviewer.api;

public interface ITextOperationExecutedListener {

   public void operationExecuted(final int operation);
}
