/*
 * Handles the move buttons of a wizard table. When a Button carrying an IsElementMovingUp data
 * entry is pressed, the listener takes the first selected element of the page viewer and asks the
 * ManualSortingListUserInteraction to move it up or down. Both collaborators are set through
 * chained setters and must be set before a button fires.
 */
package com.raldaro.toad.ui.wizards;

import com.raldaro.toad.ui.wizards.model.databinding.observable.PageViewerInputChangeListener;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

/**
 * Listener to move element of wizard table
 *
 */
public final class CollectionItemMovingListener extends SelectionAdapter {

    public static final String isElementMovingUpKey = "IsElementMovingUp";

    private ManualSortingListUserInteraction collectionUserInteraction;
    private PageViewerInputChangeListener viewerInputChangeListener;

    public final CollectionItemMovingListener setCollectionUserInteraction(ManualSortingListUserInteraction value) {

        collectionUserInteraction = value;
        return this;
    }

    public final CollectionItemMovingListener setViewerInputChangeListener(PageViewerInputChangeListener value) {

        viewerInputChangeListener = value;
        return this;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {

        if (!(e.widget instanceof Button)) {

            return;
        }

        // Buttons without the key are ignored; the key's value, cast to boolean below, gives the
        // direction passed to moveElement.
        if (e.widget.getData(isElementMovingUpKey) == null) {

            return;
        }

        ISelection columnSelection = viewerInputChangeListener.getPageViewer().getSelection();

        // With no selection nothing moves; with several selected rows, only the first is moved.
        if (!columnSelection.isEmpty()) {

            Object currentElement = ((IStructuredSelection) columnSelection).getFirstElement();
            collectionUserInteraction.moveElement(currentElement, (boolean) e.widget.getData(isElementMovingUpKey));
        }
    }
}
