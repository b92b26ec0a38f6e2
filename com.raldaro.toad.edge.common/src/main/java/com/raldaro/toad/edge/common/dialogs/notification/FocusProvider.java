/*
 * Moves keyboard focus cyclically through the controls of a shell that carry non-null data under
 * the FOCUSABLE key. On each move the list is rebuilt by a depth-first walk of the widget tree.
 * The display's current focus control is located in that list, and a forward or backward strategy
 * picks its neighbour, wrapping at both ends.
 */
package com.raldaro.toad.edge.common.dialogs.notification;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class FocusProvider {
	private interface IIterateStrategy {
		Control nextItem(List<Control> items, int index);
	}

	private class BackwardIterateStrategy implements IIterateStrategy {

		@Override
		public Control nextItem(List<Control> items, int index) {
			int newIndex = 0;
			// When focus is outside the list (index -1), both directions start at the first item;
			// backward from 0 wraps to the last, so with 3 items index 0 goes to 2.
			if (index == -1) {
				newIndex = 0;
			} else if (index == 0) {
				newIndex = items.size() - 1;
			} else {
				newIndex = index - 1;
			}

			return items.get(newIndex);
		}
	}

	private class ForwardIterateStrategy implements IIterateStrategy {

		@Override
		public Control nextItem(List<Control> items, int index) {
			int newIndex = 0;
			// Forward wraps from the last index to 0, so with 3 items index 2 goes to 0 and index
			// 1 goes to 2.
			if (index == -1) {
				newIndex = 0;
			} else if (index == items.size() - 1) {
				newIndex = 0;
			} else {
				newIndex = index + 1;
			}

			return items.get(newIndex);
		}
	}

	public static final String FOCUSABLE = "focusable";
	private final Shell shell;

	public FocusProvider(Shell shell) {
		this.shell = shell;
	}

	private void iterateFocus(IIterateStrategy iterateStrategy) {
		List<Control> items = getAllFocusableItems();

		// With no focusable controls, focus is left unchanged.
		if (items.isEmpty()) {
			return;
		}

		int index = getIndexOfFocusedControl(items);

		Control itemToFocus = iterateStrategy.nextItem(items, index);

		itemToFocus.setFocus();
	}

	private int getIndexOfFocusedControl(List<Control> items) {
		return items.indexOf(shell.getDisplay().getFocusControl());
	}

	public void focusPrevious() {
		iterateFocus(new BackwardIterateStrategy());
	}

	public void focusNext() {
		iterateFocus(new ForwardIterateStrategy());
	}

	private void traverse(Control[] c, List<Control> focusableControls) {
		for (Control child : c) {
			// Descendants are added before their composite, so a focusable composite comes after
			// its own children in the traversal order.
			if (child instanceof Composite) {
				traverse(((Composite) child).getChildren(), focusableControls);
			}
			if (child.getData(FOCUSABLE) != null) {
				focusableControls.add(child);
			}
		}
	}

	private List<Control> getAllFocusableItems() {
		List<Control> result = new ArrayList<>();
		traverse(shell.getChildren(), result);
		return result;
	}
}
