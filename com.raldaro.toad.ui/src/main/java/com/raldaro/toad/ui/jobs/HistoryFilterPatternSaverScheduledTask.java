/*
 * Base for runnables that carry a viewer filter, given through the setter; subclasses implement
 * both running and saving a history pattern.
 */
package com.raldaro.toad.ui.jobs;

import com.raldaro.toad.ui.filters.TViewerFilter;

public abstract class HistoryFilterPatternSaverScheduledTask implements Runnable {

	private TViewerFilter viewerFilter;

	public TViewerFilter getViewerFilter() {
		return viewerFilter;
	}

	public void setViewerFilter(TViewerFilter viewerFilter) {
		this.viewerFilter = viewerFilter;
	}
	
	@Override
	public abstract void run();

	public abstract void savePatternForHistory(String pattern);
}
