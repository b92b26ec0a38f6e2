/*
 * Process-wide singleton that batches list changes while a viewer input's change listener is
 * detached, then delivers them as one event. startTransaction stores the list and listener and
 * removes the listener, so changes made to the list meanwhile do not reach it. addListChange
 * records diff entries. finish re-attaches the listener, hands it a single ListChangeEvent holding
 * every recorded entry, and resets all state. Calls must follow the order start, any adds, finish,
 * and finish needs a started transaction.
 */
package com.raldaro.toad.ui.wizards.model.databinding.observable;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListChangeEvent;
import org.eclipse.core.databinding.observable.list.ListDiffEntry;

public class ListChangeTransaction {

    private static final ListChangeTransaction instance = new ListChangeTransaction();
    private IObservableList observableList;
    private PageViewerInputChangeListener listChangeListener;

    public static ListChangeTransaction getInstance() {
        return instance;
    }

    /**
     * Entries are not tied to a transaction. Entries added with none pending stay here and go into
     * the next finish's event.
     */
    private final List<ListDiffEntry> transactionChanges = new ArrayList<>();

    private ListChangeTransaction() {}

    public void addListChange(boolean isAddition, Object element) {
        // Every entry uses index 0. For example, add(true, a) then add(false, b) yields a
        // two-entry diff: an addition of a and a removal of b, both at 0.
        var changeDescription = Diffs.createListDiffEntry(0, isAddition, element);
        transactionChanges.add(changeDescription);
    }

    protected void clear() {
        transactionChanges.clear();
        listChangeListener = null;
        observableList = null;
    }

    public void finish() {
        observableList.addListChangeListener(listChangeListener);
        listChangeListener.handleListChange(
                new ListChangeEvent(observableList,
                        Diffs.createListDiff(transactionChanges.toArray(new ListDiffEntry[transactionChanges.size()]))));
        // Runs after delivery, so the next startTransaction is accepted.
        clear();
    }

    /**
     * A transaction counts as pending exactly while observableList is set, from startTransaction
     * until finish clears it.
     */
    protected boolean isTransactionPending() {
        if (observableList != null) {
            return true;
        }
        return false;
    }

    public void startTransaction(IObservableList viewerInput, PageViewerInputChangeListener viewerInputListener)
            throws IllegalStateException {
        // Rejects nested or overlapping transactions, because a second start would overwrite the
        // first list and listener.
        if (isTransactionPending()) {
            throw new IllegalStateException("A previous transaction is not finished yet!");
        }
        observableList = viewerInput;
        listChangeListener = viewerInputListener;
        observableList.removeListChangeListener(listChangeListener);
    }
}
