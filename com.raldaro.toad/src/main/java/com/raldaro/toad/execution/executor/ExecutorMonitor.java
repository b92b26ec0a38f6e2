/*
 * Provides hooks around command execution. beforeExecute logs the full current stack trace at
 * debug level, but only on the main thread, to show where execution started from. afterExecute and
 * afterException do nothing.
 */
package com.raldaro.toad.execution.executor;

import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.util.AppUtil;
import com.raldaro.toad.util.logging.Logger;

import java.util.Arrays;

public class ExecutorMonitor {

    public void beforeExecute() {
        if (AppUtil.isMainThread()) {
            StringBuilder sb = new StringBuilder();
            Arrays.stream(Thread.currentThread().getStackTrace()).forEach(e -> sb.append("\t").append("\t").append(e.toString()).append("\n"));
            Logger.getLogger(getClass()).debug(sb.toString());
        }
    }
    
    public void afterExecute(IExecutable cmd) {
    }

    public void afterException(IExecutable cmd) {
    }
}
