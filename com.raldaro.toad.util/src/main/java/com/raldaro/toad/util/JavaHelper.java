package com.raldaro.toad.util;

public final class JavaHelper {

	/** Memory that must stay free, as a part of the maximum heap. */
	private static final double MIN_FREE_RATIO = 0.1;

	private JavaHelper() {
	}

	/**
	 * True while at least a tenth of the maximum heap can still be allocated.
	 */
	public static boolean hasEnoughMemory() {
		Runtime runtime = Runtime.getRuntime();
		// Used heap is total minus free. For example, max 1000 MB, total 700 and free 100 give 600
		// used and 400 available, which is at least the 100 required.
		long available = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
		return available >= runtime.maxMemory() * MIN_FREE_RATIO;
	}
}
