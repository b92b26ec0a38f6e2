package com.raldaro.toad.ui.progress;

import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;

import org.apache.log4j.Logger;

/**
 * Helper class to show an animated progress indicator.
 * <p>
 * Solution: Animate images. Call start / stop.
 */
public class ProgressIndicatorHelper {

	/**
	 * Background thread that advances the frame every 100 ms and posts it to the UI thread until
	 * stopped.
	 */
	class ProgressBarRunner extends Thread {

		/**
		 * Volatile, so a stop request from another thread is seen on the next loop.
		 */
		private volatile boolean execute = true;

		public ProgressBarRunner() {
			this.setPriority(MAX_PRIORITY);
		}

		@Override
		public void run() {
			try {
				while (execute) {
					sleep(100);
					// Wraps around the 8 frames: after index 7, the next index is 0.
					imageNumber = ++imageNumber % images.length;
					E4Services.getUISynchronize().asyncExec(() -> listener.updateProgress(images[imageNumber]));
				}
			} catch (InterruptedException e) {
				// this should not happen but just swallow it
				Logger.getLogger(ProgressIndicatorHelper.class).error(e);
				execute = false;
			} finally {
				// We should exit and remove the animation with this
				E4Services.getUISynchronize().asyncExec(() -> listener.progressFinished());
			}
		}
	}

	private static IImageAdapter[] images = { ImageAdapter.PROGRESS_1, ImageAdapter.PROGRESS_2, ImageAdapter.PROGRESS_3, ImageAdapter.PROGRESS_4, ImageAdapter.PROGRESS_5,
			ImageAdapter.PROGRESS_6, ImageAdapter.PROGRESS_7, ImageAdapter.PROGRESS_8 };
	private final IProgressIndicatorListener listener;

	private int imageNumber = 0;

	private ProgressBarRunner runner;

	public ProgressIndicatorHelper(final IProgressIndicatorListener listener) {
		this.listener = listener;

	}

	public void startProgress() {
		// Only one animation thread at a time
		if (runner == null) {
			// A second start while running does nothing.
			runner = new ProgressBarRunner();
			runner.start();
		}
	}

	public void stopProgress() {
		// This should stop using the progress bar
		if (runner != null) {
			// The thread sees the flag after its current sleep, so one more frame may still be
			// posted.
			runner.execute = false;
			// Clearing the reference allows a new thread to start at once, even if the old one has
			// not yet exited.
			runner = null;
		}
	}
}
