/*
 * Callback passed to the filter controller that records the applied filter text in the history
 * only when the controller reports success.
 */
package com.raldaro.toad.ui.widgets.filter;

import com.raldaro.toad.ui.execution.result.api.filter.IFilterResultListener;

class FilterHistoryListener implements IFilterResultListener {
	private final String filterValue;
	private final FilterHistoryProvider historyProvider;

	FilterHistoryListener(String filterValue,
			FilterHistoryProvider historyProvider) {
		this.filterValue = filterValue;
		this.historyProvider = historyProvider;
	}

	@Override
	public void filterSuccessful() {
		// The text captured at construction is stored, not whatever the field holds when the
		// result comes back.
		historyProvider.addFilterValue(this.filterValue);
	}

}
