package com.raldaro.toad.ui.wizards;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Runnable context for use where no wizard container shows progress: runs the work at once in the
 * calling thread with a monitor that reports nothing.
 */
public class NullProgressMonitorRunnable implements IRunnableContext {

	@Override
	public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable)
			throws InvocationTargetException, InterruptedException {
		// fork and cancelable are ignored. The work runs on the caller's thread, and its
		// exceptions pass straight through.
		runnable.run(new NullProgressMonitor());
	}
}
