package com.raldaro.toad.util.progress;

/**
 * Lets long work stop when it is cancelled: checkProgress throws once the work should end.
 */
@FunctionalInterface
public interface ProgressWatcher {

	/**
	 * Watches nothing, so the work always goes on.
	 */
	ProgressWatcher NULL_PROGRESS_WATCHER = () -> {
	};

	void checkProgress() throws InterruptedException;

	/**
	 * False once the work should end, without throwing.
	 */
	default boolean canContinue() {
		try {
			// Only an InterruptedException turns into false; any other exception still reaches the
			// caller.
			checkProgress();
			return true;
		} catch (InterruptedException e) {
			return false;
		}
	}
}
