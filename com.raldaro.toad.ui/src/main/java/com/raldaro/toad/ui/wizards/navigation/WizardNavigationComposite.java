/*
 * Builds the navigation panel of a wizard dialog: a one-column table listing the wizard's pages,
 * followed by the current page's navigation image and label between two separators. The active
 * flag selects the mode. When it is true, clicking a row shows that page and the cursor becomes a
 * hand. When it is false, rows are numbered and the table does not react to clicks. The dialog's
 * page-changed events refresh the table and the label area, and custom erase and paint listeners
 * replace platform highlighting with a tab drawn behind the current page.
 */
package com.raldaro.toad.ui.wizards.navigation;

import com.raldaro.toad.ui.util.colors.CommonColorRegistry;
import com.raldaro.toad.ui.util.fonts.CommonFontRegistry;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.wizards.TWizard;
import com.raldaro.toad.util.functions.ConditionResolver;

import java.util.Arrays;

import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnPixelData;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

final class WizardNavigationComposite extends Composite {
	private final class ContentProvider extends ArrayContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {
			// The input is the wizard itself, so the rows are its pages in order.
			return ((TWizard) inputElement).getPages();
		}
	}

	private final class EraseListener implements Listener {
		@Override
		public void handleEvent(Event e) {
			// Hover highlighting is always removed, and the selected bit is cleared too, so the
			// platform never draws its selection background.
			e.detail &= ~SWT.HOT;
			if ((e.detail & SWT.SELECTED) == 0) {
				return; // item not selected
			}
			e.detail &= ~SWT.SELECTED;
		}

	}

	private final class ItemPaintEvent implements Listener {

		@Override
		public void handleEvent(Event e) {
			// Only the current page's row gets the tab.
			if (!wizardDialog.getCurrentPage().equals(e.item.getData())) {
				return;
			}

			GC gc = e.gc;
			gc.setBackground(parent.getBackground());
			int width = parent.getClientArea().width;
			int height = e.height - 1;

			// The rounded fill uses the outer composite's background and width. The plain
			// rectangle starting at x+10 squares off its right corners, leaving the tab rounded on
			// the left only. One pixel of the row height is left unfilled.
			gc.fillRoundRectangle(e.x, e.y, width, height, 8, 8);
			gc.fillRectangle(e.x + 10, e.y, width - 10, height);
			Font font = parent.getFont();
			FontData fontData = font.getFontData()[0];

			IWizardPage page = (IWizardPage) e.item.getData();

			gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));

			int pageIndex = Arrays.asList(page.getWizard().getPages()).indexOf(page);
			// The fill covered the cell text, so it is redrawn in bold; in passive mode a third
			// page named Columns reads 3. Columns.
			String text = active ? String.format(" %s", page.getName()) : String.format("%d. %s", pageIndex + 1, page.getName());
			gc.setFont(CommonFontRegistry.getFont(fontData.getName(), fontData.getHeight(), SWT.BOLD));
			gc.drawText(text, e.x + 3, e.y + 3);
		}

		private final Composite parent;

		private ItemPaintEvent(Composite parent) {
			this.parent = parent;
		}

	}

	private final class PageChangedListener implements IPageChangedListener {

		@Override
		public void pageChanged(PageChangedEvent event) {
			// The refresh lets the label provider recompute bold and colour for the new current
			// page.
			viewer.refresh();
			Object page = event.getSelectedPage();
			final IStructuredSelection selection = new StructuredSelection(page);
			// Selection is set only when it differs, because in active mode setting it fires
			// SelectionChangedListener, which would call showPage again.
			ConditionResolver.of(viewer.getSelection().equals(selection)).ifFalse(() -> viewer.setSelection(selection));
			// Pages without the navigation interface clear the icon and label. Layout is redone
			// because the label sizes change.
			if (page instanceof IWizardPageWithNavigation) {
				lblIcon.setImage(((IWizardPageWithNavigation) page).getNavigationImage());
				lblLabel.setText(((IWizardPageWithNavigation) page).getNavigationLabel());
			} else {
				lblIcon.setImage(null);
				lblLabel.setText("");
			}
			lblIcon.getParent().layout();
		}
	}

	private final class PageLabelProvider extends CellLabelProvider {

		@Override
		public void update(ViewerCell cell) {
			// The cast holds because WizardWithNavigation.addPage accepts no other page type.
			IWizardPageWithNavigation page = (IWizardPageWithNavigation) cell.getElement();

			Font font = cell.getFont();
			FontData fontData = font.getFontData()[0];

			int pageIndex = Arrays.asList(page.getWizard().getPages()).indexOf(page);
			int selectedPageIndex = Arrays.asList(page.getWizard().getPages()).indexOf(wizardDialog.getSelectedPage());
			// In passive mode, with the third page selected (index 2), the pages at index 0 and 1
			// are black, later ones dark grey and the selected one bold. A selected page missing
			// from the list gives index -1, so no page counts as previous.
			boolean previous = !active && pageIndex < selectedPageIndex;
			boolean selected = wizardDialog.getSelectedPage() == page;

			cell.setFont(selected ? CommonFontRegistry.getFont(fontData.getName(), fontData.getHeight(), SWT.BOLD) : CommonFontRegistry.getFont(fontData.getName(), fontData.getHeight(), SWT.NORMAL));

			cell.setForeground(selected || previous ? Display.getCurrent().getSystemColor(SWT.COLOR_BLACK) : Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));

			if (active) {
				cell.setText(String.format(" %s", page.getName()));
			} else {
				cell.setText(String.format(" %d. %s", pageIndex + 1, page.getName()));
			}
		}
	}

	private final class SelectionChangedListener implements ISelectionChangedListener {

		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			// An empty selection gives null and is ignored; otherwise the page is shown and its
			// control takes focus.
			IWizardPageWithNavigation page = (IWizardPageWithNavigation) ((IStructuredSelection) event.getSelection()).getFirstElement();
			if (page != null) {
				wizardDialog.showPage(page);
				page.getControl().setFocus();
			}
		}
	}

	WizardNavigationComposite(WizardDialogWithNavigation wizardDialog, WizardWithNavigation wizard, Composite parent, boolean active) {
		super(parent, SWT.NONE);

		this.active = active;

		LabelFactory.createHorizontalSeparator(this);

		this.wizardDialog = wizardDialog;

		GridLayoutFactory.fillDefaults().applyTo(this);
		GridDataFactory.fillDefaults().grab(false, true).applyTo(this);

		setBackground(NAVIGATION_BACKGROUND);

		final Composite cmp = new Composite(this, SWT.NONE);
		cmp.setLayout(new TableColumnLayout(false));
		GridDataFactory.fillDefaults().indent(5, 5).grab(true, true).applyTo(cmp);

		viewer = new TableViewer(cmp, SWT.HIDE_SELECTION);
		viewer.setContentProvider(new ContentProvider());

		ConditionResolver.of(active).ifTrue(() -> viewer.addSelectionChangedListener(new SelectionChangedListener()));

		final Table table = viewer.getTable();

		TableViewerColumn stylesheetColumn;
		TableColumn column;

		stylesheetColumn = new TableViewerColumn(viewer, SWT.NONE);
		column = stylesheetColumn.getColumn();
		column.setResizable(false);
		stylesheetColumn.setLabelProvider(new PageLabelProvider());

		table.setHeaderVisible(false);
		table.addListener(SWT.MeasureItem, event -> event.height = 23);
		table.addListener(SWT.EraseItem, new EraseListener());
		table.addListener(SWT.PaintItem, new ItemPaintEvent(parent));
		// Every click clears the table's native selection, so no row stays highlighted by the
		// platform and the painted tab alone marks the current page.
		table.addListener(SWT.Selection, event -> {
			event.type = SWT.NULL;
			event.doit = false;
			event.item = null;
			table.deselectAll();
		});
		wizardDialog.addPageChangedListener(new PageChangedListener());

		if (Util.isMac()) {
			table.setBackground(NAVIGATION_BACKGROUND);
		}

		viewer.setInput(wizard);
		// After the input is set, the column is packed to its widest text and fixed at that width
		// plus 20 pixels, not resizable.
		column.pack();

		((TableColumnLayout) cmp.getLayout()).setColumnData(column, new ColumnPixelData(column.getWidth() + 20, false, true));

		final Composite fillCmp = new Composite(this, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(fillCmp);
		// This filler shares the spare height with the table area, pushing the icon and label
		// further down the panel.
		GridDataFactory.fillDefaults().grab(true, true).applyTo(fillCmp);

		lblIcon = LabelFactory.createEmptyLabel(this);
		GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.CENTER).applyTo(lblIcon);

		lblLabel = LabelFactory.createEmptyLabel(this);
		GridDataFactory.fillDefaults().align(SWT.CENTER, SWT.CENTER).applyTo(lblLabel);

		GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).indent(0, 20).applyTo(LabelFactory.createHorizontalSeparator(this));

		// INHERIT_FORCE makes every child draw on the grey navigation background.
		setBackgroundMode(SWT.INHERIT_FORCE);

		ConditionResolver.of(active).ifTrue(() -> table.setCursor(Display.getCurrent().getSystemCursor(SWT.CURSOR_HAND)));
	}

	private final boolean active;

	private final TableViewer viewer;

	private final WizardDialogWithNavigation wizardDialog;

	private final Label lblIcon;

	private final Label lblLabel;

	private static final Color NAVIGATION_BACKGROUND = CommonColorRegistry.getColor("#cccccc");
}
