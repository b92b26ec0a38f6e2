/*
 * Supplies the proposal popup with recently applied filter texts. It keeps the newest entries in a
 * bounded queue and offers the ones starting with what is typed now, newest first.
 */
package com.raldaro.toad.ui.widgets.filter;

import com.google.common.collect.EvictingQueue;
import com.raldaro.toad.ui.widgets.ControlProposalFactory;
import com.raldaro.toad.util.string.Str;

import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.swt.custom.StyledText;

class FilterHistoryProvider implements ControlProposalFactory.IActualContentProposalProvider {

	private final static int WHERE_HISTORY_SIZE = 20;

	/**
	 * Holds at most 20 entries; adding a 21st drops the oldest. Duplicates are kept as separate
	 * entries.
	 */
	private final Queue<String> historyQueue = EvictingQueue.create(WHERE_HISTORY_SIZE);
	private final Predicate<String> filter = new FilterPredicate();
	private final StyledText styledText;

	FilterHistoryProvider(StyledText styledText) {
		this.styledText = styledText;
	}

	@Override
	public String[] getProposals() {
		// Queue order is oldest to newest, so reversing puts recent filters first. Example:
		// history [a, ab, b] with "a" typed yields [ab, a].
		final List<String> history = historyQueue.stream().filter(this.filter).collect(Collectors.toList());
		Collections.reverse(history);
		return history.toArray(new String[history.size()]);
	}

	private class FilterPredicate implements Predicate<String> {

		@Override
		public boolean test(String text) {
			// An empty field matches every entry. Otherwise the match is a case-sensitive prefix
			// test against the live widget text.
			if (Str.isEmpty(styledText.getText())) {
				return true;
			}
			return text.startsWith(styledText.getText());
		}
	}

	void addFilterValue(String where) {
		// Empty values are never stored, so clearing the filter leaves no blank history entry.
		if (!Str.isEmpty(where)) {
			historyQueue.add(where);
		}
	}

}
