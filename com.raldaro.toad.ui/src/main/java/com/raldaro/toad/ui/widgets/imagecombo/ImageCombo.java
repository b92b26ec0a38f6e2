/*
 * Builds the combo from an image label, a text and an arrow button in a three-column grid, with a
 * separate on-top shell holding the table that forms the list. A selection in the viewer is copied
 * into the label and the text, and dropDown places, shows or hides the popup shell. hasFocus
 * tracks focus across the parts, and a display filter and a shell Deactivate listener are
 * installed on focus in and removed on focus out or dispose.
 */
package com.raldaro.toad.ui.widgets.imagecombo;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;

/**
 * Combo whose drop-down list is a table viewer, so items show the image of its label provider; the
 * chosen item's image and text are shown in the combo. The drop-down closes when focus leaves the
 * combo, when an ancestor scrolls, or when the shell or the given container moves or resizes.
 */
public class ImageCombo extends Composite {

	private static final int VISIBLE_ITEMS = 10;

	final Text text;
	final Table table;
	private final Label image;
	private final Button arrow;
	private final Shell popup;
	private final TableViewer viewer;
	private final Listener filter = new FilterListener(this);
	private final Listener closer = event -> dropDown(false);
	/**
	 * asyncExec defers the check so the display's focus control shows where focus went after the
	 * shell deactivated. The disposed check covers a combo that was closed in between.
	 */
	private final Listener deactivateListener = event -> getDisplay().asyncExec(() -> {
		if (!isDisposed()) {
			handleFocus(SWT.FocusOut);
		}
	});
	private boolean hasFocus;

	public ImageCombo(Composite parent, int style, Composite container) {
		// Only BORDER and FLAT reach the composite; READ_ONLY goes to the text instead.
		super(parent, style & (SWT.BORDER | SWT.FLAT));
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 2;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 2;
		setLayout(layout);

		image = new Label(this, SWT.NONE);
		image.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		text = new Text(this, SWT.SINGLE | (style & SWT.READ_ONLY));
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		arrow = new Button(this, SWT.ARROW | SWT.DOWN);
		arrow.setLayoutData(new GridData(SWT.END, SWT.FILL, false, true));

		// The list lives in its own shell so it can extend past the parent's bounds, and ON_TOP
		// keeps it above the owning shell.
		popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		popup.setLayout(new FillLayout());
		table = new Table(popup, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.BORDER);
		viewer = new TableViewer(table);
		viewer.addSelectionChangedListener(event -> showSelection());

		arrow.addListener(SWT.Selection, event -> dropDown(!isDropped()));
		text.addListener(SWT.MouseDown, event -> {
			if (!text.getEditable()) {
				dropDown(!isDropped());
			}
		});
		text.addListener(SWT.KeyDown, event -> {
			if (event.keyCode == SWT.ARROW_DOWN && (event.stateMask & SWT.ALT) != 0) {
				dropDown(true);
			}
		});
		table.addListener(SWT.MouseUp, event -> dropDown(false));
		table.addListener(SWT.DefaultSelection, event -> dropDown(false));
		table.addListener(SWT.Traverse, event -> {
			if (event.detail == SWT.TRAVERSE_ESCAPE) {
				// Clearing doit keeps Escape from traversing any further, so it only closes the
				// list.
				event.doit = false;
				dropDown(false);
			}
		});
		popup.addListener(SWT.Deactivate, event -> {
			// A click on the arrow closes the list through the arrow itself.
			Point point = arrow.toControl(getDisplay().getCursorLocation());
			Point size = arrow.getSize();
			if (!new Rectangle(0, 0, size.x, size.y).contains(point)) {
				dropDown(false);
			}
		});

		Listener focusListener = event -> handleFocus(event.type);
		text.addListener(SWT.FocusIn, focusListener);
		arrow.addListener(SWT.FocusIn, focusListener);

		Shell shell = getShell();
		// The popup is placed in screen coordinates, so moving or resizing the shell or the
		// container closes it rather than leaving it at the old position.
		shell.addListener(SWT.Move, closer);
		shell.addListener(SWT.Resize, closer);
		if (container != null) {
			container.addListener(SWT.Move, closer);
			container.addListener(SWT.Resize, closer);
		}
		// Display filters and listeners on the shell and the container outlive this combo, so they
		// are removed here. The popup is a child of the outer shell and is disposed explicitly.
		addListener(SWT.Dispose, event -> {
			getDisplay().removeFilter(SWT.FocusIn, filter);
			getDisplay().removeFilter(SWT.Selection, filter);
			if (!shell.isDisposed()) {
				shell.removeListener(SWT.Move, closer);
				shell.removeListener(SWT.Resize, closer);
				shell.removeListener(SWT.Deactivate, deactivateListener);
			}
			if (container != null && !container.isDisposed()) {
				container.removeListener(SWT.Move, closer);
				container.removeListener(SWT.Resize, closer);
			}
			popup.dispose();
		});

		getAccessible().addAccessibleControlListener(new ControlAccessibelAdapter(this));
		arrow.getAccessible().addAccessibleControlListener(new ArrowAccessibleControAdapter(this));
	}

	public TableViewer getViewer() {
		return viewer;
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		image.setBackground(color);
		text.setBackground(color);
	}

	boolean isDropped() {
		return !popup.isDisposed() && popup.getVisible();
	}

	void dropDown(boolean drop) {
		if (isDisposed() || drop == isDropped()) {
			return;
		}
		if (!drop) {
			getDisplay().removeFilter(SWT.Selection, filter);
			popup.setVisible(false);
			// Focus returns to the text only while the combo still owns focus, so a close caused
			// by focus leaving does not pull focus back.
			if (!text.isDisposed() && hasFocus) {
				text.setFocus();
			}
			return;
		}
		if (!isVisible()) {
			return;
		}
		// The combo's bounds are mapped from parent coordinates to display coordinates, because
		// the popup is a separate shell placed on screen.
		Rectangle bounds = getDisplay().map(getParent(), null, getBounds());
		// With 25 items this gives 10 rows, with 3 items 3 rows, and with an empty table 1 row, so
		// the popup never has zero height.
		int rows = Math.max(1, Math.min(VISIBLE_ITEMS, table.getItemCount()));
		int height = table.getItemHeight() * rows + 2 * table.getBorderWidth();
		Rectangle area = getMonitor().getClientArea();
		int y = bounds.y + bounds.height;
		// The list opens above the combo only when it would run past the monitor's bottom and
		// there is room above. For example, a combo at y 900 and 20 high on a 1000-pixel area with
		// a 200-pixel list gives 920+200 > 1000, and 700 fits, so y becomes 700.
		if (y + height > area.y + area.height && bounds.y - height >= area.y) {
			y = bounds.y - height;
		}
		popup.setBounds(bounds.x, y, bounds.width, height);
		popup.setVisible(true);
		table.setFocus();
		getDisplay().addFilter(SWT.Selection, filter);
	}

	/**
	 * True when the scrolled control is an ancestor of this combo, so the list would be left behind.
	 */
	boolean isParentScrolling(Control scrollableParent) {
		// The walk starts at the direct parent, so the combo itself never matches, and it goes on
		// through parent shells until getParent returns null.
		for (Control parent = getParent(); parent != null; parent = parent.getParent()) {
			if (parent.equals(scrollableParent)) {
				return true;
			}
		}
		return false;
	}

	void handleFocus(int type) {
		if (type == SWT.FocusIn) {
			// A repeated FocusIn, such as when focus moves from the text to the arrow, is ignored,
			// so the combo fires FocusIn once per focus stay.
			if (hasFocus) {
				return;
			}
			hasFocus = true;
			// Removing before adding leaves exactly one registration of the listener and of the
			// filter, since SWT would otherwise keep duplicates.
			getShell().removeListener(SWT.Deactivate, deactivateListener);
			getShell().addListener(SWT.Deactivate, deactivateListener);
			getDisplay().removeFilter(SWT.FocusIn, filter);
			getDisplay().addFilter(SWT.FocusIn, filter);
			notifyListeners(SWT.FocusIn, new Event());
		} else if (type == SWT.FocusOut) {
			if (!hasFocus) {
				return;
			}
			Control focusControl = getDisplay().getFocusControl();
			if (focusControl == text || focusControl == arrow || focusControl == table) {
				return;
			}
			hasFocus = false;
			getShell().removeListener(SWT.Deactivate, deactivateListener);
			getDisplay().removeFilter(SWT.FocusIn, filter);
			dropDown(false);
			notifyListeners(SWT.FocusOut, new Event());
		}
	}

	private void showSelection() {
		Object element = viewer.getStructuredSelection().getFirstElement();
		// With no selection, or with a label provider that is not an ILabelProvider, the combo
		// shows empty text and no image; a null label also becomes empty text.
		String label = "";
		if (element != null && viewer.getLabelProvider() instanceof ILabelProvider) {
			ILabelProvider labelProvider = (ILabelProvider) viewer.getLabelProvider();
			label = labelProvider.getText(element);
			image.setImage(labelProvider.getImage(element));
		} else {
			image.setImage(null);
		}
		text.setText(label == null ? "" : label);
		layout(true);
	}
}
