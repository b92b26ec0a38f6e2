/*
 * Resolves which parsed statements to run for an execution mode, such as all statements or those
 * up to the caret.
 */
package com.raldaro.toad.ui.editor;

import com.raldaro.toad.qp5.IParseInfo;

import java.util.List;

public interface IStatementsExecutionResolver {
  List<IParseInfo> getStatementsToExecute(EExecutionMode executionMode);

  enum EExecutionMode {
    EXECUTE, 
    EXECUTE_TO_CARET, 
    EXECUTE_ALL, 
    EXECUTE_FROM_CARET
  }
}
