package com.raldaro.toad.compare.ui.editor.e4.differencesviewer;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;
import com.raldaro.toad.compare.ui.viewer.annotation.CompareTooltipContentGenerator;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.ui.quickdoc.QuickDocChangedEvent;
import com.raldaro.toad.ui.quickdoc.StringQuickDocResolver;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * ISelectionChangedListener implementation.
 */
public final class CompareObjectSelectionListener implements ISelectionChangedListener {

	private final IEclipseContext context;

	public CompareObjectSelectionListener(IEclipseContext context) {
		this.context = context;
	}

	/**
	 * Extracts the selected {@link IDifference} instance from the selection changed event.
	 *
	 * @param event
	 *            selection changed event {@link SelectionChangedEvent}
	 * @return the selected difference or {@code null}
	 */
	public IDifference getSelectedDifference(SelectionChangedEvent event) {
		IDifference difference = null;
		// Assumes the viewer always supplies a StructuredSelection; any other selection type fails
		// this cast. An empty selection yields a null first element, which matches neither branch
		// and gives null.
		Object element = ((StructuredSelection) event.getSelection()).getFirstElement();
		if (element instanceof IDifference) {
			difference = (IDifference) element;
		} else if (element instanceof IDifferenceItem) {
			// A selected child item stands for the difference it belongs to, so both row kinds
			// select the same difference.
			difference = ((IDifferenceItem) element).getDifference();
		}
		if (difference != null) {
			return difference;
		}
		return null;
	}

	/**
	 * Updates the {@link CompareTreeViewer} , {@link CompareEditorPart} and current selection in
	 * them in respect of the selected {@link IDifference}.
	 *
	 * @param event
	 *            selection changed event {@link SelectionChangedEvent}
	 */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		IDifference difference = getSelectedDifference(event);
		if (difference != null) {
			// Published into the editor part's context so other handlers can read the current
			// difference; the else branch clears the same key so no stale difference remains.
			context.get(CompareEditorPart.class).getContext().set("SELECTED_DIFFERENCE", difference);
			final StringQuickDocResolver resolver = context.get(StringQuickDocResolver.class);
			resolver.setDoc(
					CompareTooltipContentGenerator.getInstance().getTooltipContent(difference.getDifferenceItems()));
			EventBroker.getInstance().send(new QuickDocChangedEvent(resolver));
			// Marks the difference read only on first selection, and refreshes only then, because
			// refresh() re-fires this listener; guarding on the flag stops that from looping.
			if (!difference.isReadOver()) {
				difference.setReadOver(true);
				context.get(CompareTreeViewer.class).refresh();
			}
		} else {
			// An empty selection or a row that is not a difference clears the quick doc with an
			// event carrying no resolver.
			context.get(CompareEditorPart.class).getContext().set("SELECTED_DIFFERENCE", null);
			EventBroker.getInstance().send(new QuickDocChangedEvent());
		}

	}
}
