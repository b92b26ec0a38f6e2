package com.raldaro.toad.ui.progress;

import com.raldaro.toad.ui.util.images.api.IImageAdapter;

/**
 * Receives animation frames and the end signal for a progress indicator.
 */
public interface IProgressIndicatorListener {

	/**
	 * @param image
	 *            Image to show
	 */
	void updateProgress(IImageAdapter image);

	/**
	 * Indicate that progress is finished
	 */
	void progressFinished();
}
