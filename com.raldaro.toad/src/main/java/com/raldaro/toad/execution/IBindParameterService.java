/*
 * Service passed to an executable to process its bind parameters; it returns the processed command
 * text and reports whether the query was canceled.
 */
package com.raldaro.toad.execution;

import java.util.List;

public interface IBindParameterService {
    CharSequence processCommand(IExecutable executable, List<Object> parameterValues);

    boolean isQueryCanceled();
}
