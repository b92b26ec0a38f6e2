package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.ui.detailbrowser.OptionSet;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

/**
 * Loads the script from the database
 */
public interface ILoadScriptJob {

	/**
	 * Loads the script for the job's object into the given viewer using the options.
	 */
	public void loadScript(ITeeSourceViewer sourceViewer, OptionSet scriptOptions);
}
