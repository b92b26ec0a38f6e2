package com.raldaro.toad.ui.progress;

import org.eclipse.core.runtime.IProgressMonitorWithBlocking;

/**
 * Progress monitor that can also be laid out and is told before and after each run, so it can set
 * up and tear down its display.
 */
public interface ITProgressMonitorPart extends IProgressMonitorWithBlocking {

	/**
	 * Called after the operation has completed.
	 */
	void afterRun();

	/**
	 * Called before the operation is run.
	 * 
	 * @param includePanelBody flag indicating whether the operation will be run
	 *        in a dialog
	 */
	void beforeRun(boolean includePanelBody);

	/**
	 * Sets the layout data of this monitor part.
	 * 
	 * @param layout layout data
	 */
	void setLayoutData(Object layout);

}
