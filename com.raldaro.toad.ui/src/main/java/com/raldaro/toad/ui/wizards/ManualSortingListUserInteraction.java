/*
 * Moves an element of an observable list one position up or down for manual reordering, and
 * registers the view's change listener on the list it is given.
 */
package com.raldaro.toad.ui.wizards;

import org.eclipse.core.databinding.observable.list.IListChangeListener;
import org.eclipse.core.databinding.observable.list.IObservableList;

public class ManualSortingListUserInteraction {

    protected IObservableList observableList;
    protected IListChangeListener viewInputChangeListener;

    public void moveElement(Object item, boolean isMovingUp) {

        // Items not in the list are ignored.
        int itemIndex = observableList.indexOf(item);

        if (itemIndex == -1) {
            return;
        }

        int newIndex = isMovingUp ? itemIndex - 1 : itemIndex + 1;

        // Example: in a list of 3, moving the first item up gives -1 and moving the last item down
        // gives 3, so both do nothing; any other move swaps the item with its neighbour.
        if (newIndex != -1 && newIndex < observableList.size()) {
            observableList.move(itemIndex, newIndex);
        }
    }

    public void setObservableList(IObservableList value) {

        observableList = value;
        // The change listener must be set before this call, because it is registered on the list
        // here.
        observableList.addListChangeListener(viewInputChangeListener);
    }

    public final ManualSortingListUserInteraction setViewInputChangeListener(IListChangeListener value) {

        viewInputChangeListener = value;
        return this;
    }
}
