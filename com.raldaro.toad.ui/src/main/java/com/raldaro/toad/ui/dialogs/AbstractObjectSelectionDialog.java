/*
 * Builds a checkbox table of selectable items whose rows come from prepareInput, which a
 * PrioritizedRunnable runs after being scheduled on the connector. The runnable brackets
 * prepareInput with two syncExec blocks on the UI thread. The first shows the loading column and a
 * placeholder; the second sets the real input and reveals the checkbox column. Both skip their
 * work once the table is disposed. Check state lives in each item's ISelectionSupport flag: the
 * check state provider reads it and every handler that changes checks writes it back. OK is
 * enabled only while some item in databaseObjects is selected.
 */
package com.raldaro.toad.ui.dialogs;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.Priority;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.util.CheckboxTableColumnSorter;
import com.raldaro.toad.ui.util.widget.ButtonsColumnComposite;
import com.raldaro.toad.ui.util.widget.factory.LabelFactory;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.wizards.TableLabelProvider;
import com.raldaro.toad.ui.wizards.model.ISelectableDboListItem;
import com.raldaro.toad.ui.wizards.model.ISelectionSupport;
import com.raldaro.toad.util.OsType;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.util.Util;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.internal.DPIUtil;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

/**
 * The abstract class for dialogs that shows list of DB objects in a
 * CheckboxTableView with buttons (which are used to check or uncheck all,
 * invert selection check). The set of info about DB objects may be more than
 * just name and type of an object. If so new columns should be added to the
 * table view.
 * 
 * @param <T>
 *            is the type of objects (DB objects implementations) to use (select
 *            to deletion, instantiation, creation).
 *
 */
abstract public class AbstractObjectSelectionDialog<T> extends TTitleAreaDialog
{
	private static final int INVISIBLE_COL_WIDTH = 0;
	/**
	 * Zero on macOS, otherwise 30 scaled down by the device zoom, e.g. 15 at 200 percent;
	 * showColumn applies it to either column.
	 */
	private static final int CHECKBOX_COL_DEFAULT_WIDTH = OsType.isMacOs() ? INVISIBLE_COL_WIDTH : DPIUtil
			.autoScaleDown(30);

	/**
	 * At most one of these two columns has a nonzero width at a time; switchLoading swaps them.
	 */
	private TableViewerColumn checkboxColumn;
	private TableViewerColumn loadingColumn;

	/** The objects we are scoping our dialog with */
	protected final List<T> objects;

	/**
	 * The database objects collected during input preparation (used to check
	 * whether at least one object is selected).
	 */
	protected final List<List<ISelectableDboListItem>> databaseObjects = new ArrayList<>();

	/** The CheckboxTableViewer we are using to present our checkable list */
	private CheckboxTableViewer viewer;

	protected AbstractObjectSelectionDialog(Shell parentShell, final List<T> objects)
	{
		super(parentShell);
		this.objects = objects;
	}

	protected AbstractObjectSelectionDialog(Shell parentShell)
	{
		super(parentShell);
		this.objects = null;
	}

	protected abstract IConnector getConnector();

	protected abstract ObjectSelectionDialogTableInput prepareInput();

	/**
	 * Both columns render nothing: getColumnText returns empty text and update does nothing, so
	 * they only take up the width that switchLoading sets.
	 */
	protected void createTextColumns(TableViewer viewer)
	{
		checkboxColumn = createTableTextColumn(viewer, "", CHECKBOX_COL_DEFAULT_WIDTH, SWT.NONE);
		checkboxColumn.getColumn().setResizable(false);
		checkboxColumn.setLabelProvider(new TableLabelProvider()
		{
			@Override
			public String getColumnText(Object element, int columnIndex)
			{
				return "";
			}

			@Override
			public void update(ViewerCell cell)
			{
			}
		});

		loadingColumn = createTableTextColumn(viewer, "", INVISIBLE_COL_WIDTH, SWT.NONE);
		loadingColumn.getColumn().setResizable(false);
		loadingColumn.setLabelProvider(new TableLabelProvider()
		{
			@Override
			public String getColumnText(Object element, int columnIndex)
			{
				return "";
			}

			@Override
			public void update(ViewerCell cell)
			{
			}
		});
	}

	@Override
	protected Control createDialogArea(final Composite parent)
	{
		LabelFactory.createHorizontalSeparator(parent);
		final Composite composite = new Composite(parent, SWT.FILL);
		GridLayoutFactory.swtDefaults().applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);

		createContent(composite);

		return composite;
	}

	protected void createContent(final Composite composite)
	{
		createTable(composite);
	}

	protected CheckboxTableViewer createTable(final Composite parent)
	{
		Composite mainPanel = new Composite(parent, SWT.FILL);
		final GridLayout gl = new GridLayout(2, false);
		mainPanel.setLayout(gl);
		mainPanel.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		viewer = CheckboxTableViewer.newCheckList(mainPanel, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);

		// On Linux and macOS the space key goes to handleSpacePressed, which does nothing unless a
		// subclass overrides it.
		if (Util.isLinux() || Util.isMac())
		{
			viewer.getTable().addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyReleased(KeyEvent e)
				{
					// Space key
					if (e.keyCode == SWT.SPACE)
					{
						AbstractObjectSelectionDialog.this.handleSpacePressed(viewer);
					}
					else
					{
						super.keyPressed(e);
					}
				}
			});
		}

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 200;
		viewer.getTable().setLayoutData(gd);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().setLinesVisible(true);
		// Check state is both written to and read from the items, so refreshes keep the boxes in
		// step with getIsSelected.
		viewer.addCheckStateListener(event -> handleCheckState(event));
		viewer.setCheckStateProvider(new ICheckStateProvider()
		{
			public boolean isGrayed(Object element)
			{
				return false;
			}

			public boolean isChecked(Object element)
			{
				return ((ISelectionSupport) element).getIsSelected();
			}
		});

		createTextColumns(viewer);

		CheckboxTableColumnSorter columnSorter = new CheckboxTableColumnSorter(viewer);
		columnSorter.sortDefaultColumn();

		createButtonsPanel(mainPanel, viewer);

		// The content provider is set before scheduling because the runnable's setInput calls need
		// one.
		viewer.setContentProvider(new ObjectSelectionDialogTableContentProvider());
		new PrepareInputRunnable(viewer).schedule(this.getConnector());
		return viewer;
	}

	private class PrepareInputRunnable extends PrioritizedRunnable
	{
		private final TableViewer jobViewer;

		public PrepareInputRunnable(TableViewer viewer)
		{
			super("Loading DB objects...", Priority.NORMAL);
			this.jobViewer = viewer;
		}

		@Override
		public void run()
		{
			// Mutable holder so that the UI lambda can report disposal back to this thread.
			AtomicBoolean disposed = new AtomicBoolean(false);

			E4Services.getUISynchronize().syncExec(() -> {
				if (jobViewer.getControl().isDisposed())
				{
					disposed.set(true);
				}
				else
				{
					switchLoading(true);

					// Set up the loading placeholder item
					jobViewer.setInput(ObjectSelectionDialogTableInput.createLoadingInput());
				}
			});

			// The dialog is already gone, so input is not prepared at all.
			if (disposed.get())
			{
				return;
			}

			// Runs outside both syncExec blocks; only the viewer updates happen on the UI thread.
			ObjectSelectionDialogTableInput input = prepareInput();

			List<ISelectableDboListItem> newDatabaseObjects = new ArrayList<>();
			// Placeholder items are dropped so that only real items count in
			// isAtLeastOneObjectSelected.
			for (ObjectSelectionDialogTableItem inputItem : input.getItems())
			{
				if (!inputItem.isLoadingItem())
				{
					newDatabaseObjects.add(inputItem.getDboItem());
				}
			}

			// An input with only placeholders adds nothing to databaseObjects.
			if (!newDatabaseObjects.isEmpty())
			{
				databaseObjects.add(newDatabaseObjects);
			}

			E4Services.getUISynchronize().syncExec(() -> {
				// Checked again because the dialog may have closed while the input was being
				// prepared.
				if (!jobViewer.getControl().isDisposed())
				{
					jobViewer.setInput(input);

					switchLoading(false);

					handleOkButtonState();
				}
			});
		}

		private void switchLoading(boolean isLoading)
		{
			// Redraw is suspended while the widths swap and restored in finally even if a resize
			// throws, so the table repaints once with the final layout.
			viewer.getControl().setRedraw(false);

			try
			{
				TableViewerColumn columnToShow = isLoading ? loadingColumn : checkboxColumn;
				TableViewerColumn columnToHide = isLoading ? checkboxColumn : loadingColumn;

				showColumn(columnToShow);
				hideColumn(columnToHide);
			}
			finally
			{
				viewer.getControl().setRedraw(true);
			}
		}

		private void hideColumn(TableViewerColumn column)
		{
			column.getColumn().setWidth(INVISIBLE_COL_WIDTH);
		}

		private void showColumn(TableViewerColumn column)
		{
			column.getColumn().setWidth(CHECKBOX_COL_DEFAULT_WIDTH);
		}
	}

	private void handleOkButtonState()
	{
		// Enables OK exactly when isAtLeastOneObjectSelected is true.
		Optional<Button> okButton = Optional.of(getButton(IDialogConstants.OK_ID));
		okButton.ifPresent(button -> button.setEnabled(isAtLeastOneObjectSelected()));
	}

	private boolean isAtLeastOneObjectSelected()
	{
		// Scans every stored list; with none stored, as before the first load finishes, the result
		// is false and OK stays disabled.
		for (List<ISelectableDboListItem> databaseItemList : databaseObjects)
		{
			if (databaseItemList.stream().anyMatch(ISelectionSupport::getIsSelected))
			{
				return true;
			}
		}

		return false;
	}

	protected void handleSpacePressed(CheckboxTableViewer viewer)
	{
	}

	protected void createButtonsPanel(final Composite parent, final CheckboxTableViewer viewer)
	{
		ButtonsColumnComposite buttonsPanel = new ButtonsColumnComposite(parent);
		buttonsPanel.addButton("Select &All", () -> setAllSelection(viewer, true));
		buttonsPanel.addButton("Select &None", () -> setAllSelection(viewer, false));
		// Inverts each row against its current checkbox rather than the model flag, then writes
		// the result to both the widget and the item.
		buttonsPanel.addButton("Invert Selection", () -> {
			for (TableItem item : viewer.getTable().getItems())
			{
				final ISelectionSupport o = (ISelectionSupport) item.getData();
				final boolean checked = !viewer.getChecked(o);
				viewer.setChecked(o, checked);
				o.setIsSelected(checked);
			}
			handleOkButtonState();
		});
	}

	private void setAllSelection(final CheckboxTableViewer viewer, boolean checked)
	{
		viewer.setAllChecked(checked);

		// setAllChecked only changes the widget, so this loop mirrors the state into each
		// ISelectionSupport item; rows whose data is not one are left alone.
		for (TableItem item : viewer.getTable().getItems())
		{
			Object data = item.getData();
			if (data instanceof ISelectionSupport)
			{
				((ISelectionSupport) data).setIsSelected(checked);
			}
		}

		handleOkButtonState();
	}

	protected TableViewerColumn createTableTextColumn(TableViewer table, String label, int width, int style)
	{
		TableViewerColumn viewerColumn = new TableViewerColumn(table, style);
		viewerColumn.getColumn().setText(label);
		viewerColumn.getColumn().setWidth(width);
		viewerColumn.getColumn().setAlignment(33554432);
		return viewerColumn;
	}

	/**
	 * After creating the button bar, we set its layout and (re-)set the state
	 * of the OK button based on whether anything is selected. Overriding
	 * methods MUST call <code>super.createButtonBar(parent)</code>.
	 */
	@Override
	protected Control createButtonBar(Composite parent)
	{
		// Once the base bar exists the OK button can be looked up; before any input is loaded
		// databaseObjects is empty, so OK starts disabled.
		Composite control = (Composite) super.createButtonBar(parent);
		control.setLayout(LayoutFactory.createGridLayout(2, 5, 5, 3, 3));
		handleOkButtonState();
		return control;
	}

	@Override
	protected int getDialogBoundsStrategy()
	{
		// Only the dialog's location is remembered between openings, not its size.
		return DIALOG_PERSISTLOCATION;
	}

	/**
	 * Copies the new check into the item before recomputing OK, because isAtLeastOneObjectSelected
	 * reads the items.
	 */
	protected void handleCheckState(final CheckStateChangedEvent event)
	{
		((ISelectionSupport) event.getElement()).setIsSelected(event.getChecked());
		handleOkButtonState();
	}
}
