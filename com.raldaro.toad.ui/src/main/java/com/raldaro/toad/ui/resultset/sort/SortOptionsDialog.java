/*
 * Presents a dialog where the user builds an ordered multi-column sort. The left grid offers each
 * orderable column not yet chosen, and the right grid lists the chosen columns in order with their
 * direction. Both grids draw on shared state: sortColumns holds the order, and selectedColumns
 * maps each chosen column to its descending flag. Button and double-click handlers change those
 * two collections and then refresh both viewers, whose providers and filter rebuild the rows.
 * Flags are written back into the SortColumn objects only in okPressed, and getResult hands back
 * the working list.
 */
package com.raldaro.toad.ui.resultset.sort;

import com.raldaro.toad.ui.dialogs.StatusTitleAreaDialog;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.sort.api.SortColumn;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.nebula.FlatRenderedGridTableViewer;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.viewer.SimpleTableContentProvider;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ColumnViewerEditorActivationListener;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.nebula.jface.gridviewer.GridTableViewer;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SortOptionsDialog extends StatusTitleAreaDialog {

	/**
	 * Source columns passed to both viewers as input; only the left viewer's content provider
	 * reads them.
	 */
	private final List<IDataModelViewerColumn> viewerColumns;

	/**
	 * Working copy of the caller's list, so reordering, adding and removing never touch the list
	 * passed in.
	 */
	private final List<SortColumn> sortColumns;
	
	/**
	 * Left-hand grid of columns that can still be added to the sort.
	 */
	private class ColumnViewer extends FlatRenderedGridTableViewer {
		ColumnViewer(Composite parent) {
			super(parent, SWT.MULTI | SWT.FLAT);
			new GridColumn(getGrid(), SWT.LEFT);
			getGrid().addControlListener(new ControlAdapter() {
				@Override
				public void controlResized(ControlEvent e) {
					// Stretches the grid's single column to the client width on every resize, so
					// it always fills the grid.
					getGrid().getColumn(0).setWidth(
							getGrid().getClientArea().width);
				}
			});
			setLabelProvider(new SimpleTableLabelProvider(){
				@Override
				public Image getColumnImage(Object element, int columnIndex) {
					return ImageAdapter.COLUMN.getImage();
				}
				@Override
				public String getColumnText(Object element, int columnIndex) {
					SortColumn col = (SortColumn) element;
					return col.getColumnName();
				}
				
			});
			setContentProvider(new SimpleTableContentProvider() {
				@SuppressWarnings("unchecked")
				@Override
				public Object[] getElements(Object inputElement) {
					// New SortColumn objects are built on every call, so rows in this grid never
					// share identity with the keys in selectedColumns. A non-List input yields an
					// empty array.
					List<SortColumn> columns = new ArrayList<>();
					if (ColumnViewer.this.getInput() instanceof List) {
						List<IDataModelViewerColumn> viewerInput = (List<IDataModelViewerColumn>) ColumnViewer.this.getInput();
						for (IDataModelViewerColumn c : viewerInput) {
							if (c.supportsOrdering()) {
								columns.add(new SortColumn(c.getName(),
										Boolean.FALSE));
							}
						}
					}
					return columns.toArray(new SortColumn[columns.size()]);
				}
			});
			addFilter(new ViewerFilter(){
				@Override
				public boolean select(Viewer viewer, Object parentElement,
						Object element) {
					// Hides any column whose name already appears among the chosen sort columns.
					// Names are compared rather than objects, because this grid's elements are
					// recreated on each refresh.
					if (!(element instanceof SortColumn)) return false;
					
					SortColumn scol = (SortColumn) element;
					return !(selectedColumns.keySet().stream().anyMatch(
							col -> col.getColumnName().equals(
									scol.getColumnName())));
				}
			});
		}

		/**
		 * Ignores the listener, so nothing is attached to this viewer through this call.
		 */
		@Override
		public void addPopupEditorActivationListener(
				ColumnViewerEditorActivationListener listener) {
		}
	}

	/**
	 * Right-hand grid showing the sort columns in their current order.
	 */
	private class SortColumnViewer extends GridTableViewer {

		SortColumnViewer(Composite parent) {
			super(parent, SWT.MULTI | SWT.FLAT);
			new GridColumn(getGrid(), SWT.LEFT);
			getGrid().addControlListener(new ControlAdapter() {
				@Override
				public void controlResized(ControlEvent e) {
					getGrid().getColumn(0).setWidth(
							getGrid().getClientArea().width);
				}
			});
			setLabelProvider(new SimpleTableLabelProvider() {

				@Override
				public Image getColumnImage(Object element, int columnIndex) {
					// A missing map entry gives null, which falls through to the ascending image
					// and label, the same as FALSE.
					Boolean descending = selectedColumns.get(element);
					return descending == Boolean.TRUE ? ImageAdapter.SORT_DESC
							.getImage() : ImageAdapter.SORT_ASC.getImage();
				}

				@Override
				public String getColumnText(Object element, int columnIndex) {
					SortColumn column = (SortColumn) element;
					Boolean descending = selectedColumns.get(element);
					return column.getColumnName()
							+ (descending == Boolean.TRUE ? " (DESC)"
									: " (ASC)");
				}

			});
			setContentProvider(new SimpleTableContentProvider() {

				@Override
				public Object[] getElements(Object inputElement) {
					// Ignores the viewer input and reads sortColumns directly, so a refresh always
					// reflects the current order.
					return sortColumns.toArray();
				}
			});
		}
	}

	/**
	 * Descending flag per chosen column; entries are added and removed together with sortColumns.
	 */
	private final Map<SortColumn, Boolean> selectedColumns = new HashMap<>();

	private ColumnViewer columnsViewer;

	private GridTableViewer sorts;

	private Button btnUp;

	private Button btnDown;

	private Button btnRemove;

	private Button btnAsc;

	private Button btnDesc;

	public SortOptionsDialog(Shell parentShell,
			List<IDataModelViewerColumn> input, List<SortColumn> sortColumns) {
		super(parentShell);
		this.viewerColumns = input;
		// The SortColumn objects themselves are shared with the caller, and okPressed later
		// mutates them.
		this.sortColumns = new ArrayList<>(sortColumns);

		for (SortColumn column : sortColumns) {
			selectedColumns.put(column, column.getDesc());
		}
	}

	/**
	 * Moves every selected left-hand row into the sort with the given direction, appending it in
	 * selection order.
	 */
	private void addSortColumns(boolean descending) {
		IStructuredSelection selection = (IStructuredSelection) columnsViewer
				.getSelection();
		// Row index of the first selected element, taken before the refresh so the selection can
		// stay at the same position afterwards.
		int index = findItem(columnsViewer, selection.getFirstElement());

		SortColumn column = null;
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			column = (SortColumn) it.next();
			selectedColumns.put(column,
					descending ? Boolean.TRUE : Boolean.FALSE);
			sortColumns.add(column);
		}
		// After this refresh the filter hides the columns just added.
		columnsViewer.refresh();
		sorts.refresh();
		if (column != null) {
			// Selects the last column added in the right-hand grid.
			sorts.setSelection(new StructuredSelection(column));
		}

		// Clamps to the shrunken row count. Example: with 5 rows and row 4 selected, adding leaves
		// 4 rows, so min(4, 3) selects the new last row. An empty selection or an empty grid
		// leaves -1 and selects nothing.
		index = Math.min(index, columnsViewer.getGrid().getItemCount() - 1);
		if (index >= 0) {
			columnsViewer.setSelection(new StructuredSelection(columnsViewer
					.getElementAt(index)));
		}

	}

	@Override
	public Image getWindowImage() {
		return ImageAdapter.SORT.getImage();
	}

	@Override
	protected Control createButtonBar(Composite parent) {
		Composite control = (Composite) super.createButtonBar(parent);
		// Replaces the layout that the base class set on its button bar.
		control.setLayout(LayoutFactory.createGridLayout(2, 5, 5, 3, 3));
		return control;
	}

	private Composite createContent(Composite parent) {
		Composite container = new Composite(parent, SWT.FLAT);
		// Three cells side by side: available columns, the button column, and the chosen sort
		// columns.
		container.setLayout(LayoutFactory.createGridLayout(3, 5, 5, 3, 3));

		Composite columnsComposite = new Composite(container, SWT.BORDER);
		GridLayout glColumnsComposite = new GridLayout(1, false);
		glColumnsComposite.verticalSpacing = 0;
		glColumnsComposite.horizontalSpacing = 0;
		glColumnsComposite.marginWidth = 0;
		glColumnsComposite.marginHeight = 0;
		columnsComposite.setLayout(glColumnsComposite);
		columnsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));

		columnsViewer = new ColumnViewer(columnsComposite);
		columnsViewer.getGrid().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		columnsViewer.setInput(viewerColumns);

		if (columnsViewer.getElementAt(0) != null) {
			columnsViewer.setSelection(new StructuredSelection(columnsViewer
					.getElementAt(0)));
		}

		GridData gd = new GridData();
		// Fixed-width middle column, top-aligned so the buttons do not spread over the full
		// height.
		gd.widthHint = 75;
		gd.verticalAlignment = SWT.TOP;
		gd.grabExcessVerticalSpace = true;

		Composite buttons = new Composite(container, SWT.FLAT);
		buttons.setLayout(LayoutFactory.createGridLayout(1, 3, 3, 0, 0));
		buttons.setLayoutData(gd);

		btnUp = new Button(buttons, SWT.PUSH);
		btnUp.setImage(ImageAdapter.ARROW_UP.getImage());
		btnUp.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));
		btnDown = new Button(buttons, SWT.PUSH);
		btnDown.setImage(ImageAdapter.ARROW_DOWN.getImage());
		btnDown.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false));

		Label spacer = new Label(buttons, SWT.FLAT);
		// Empty 20-pixel gap separating the reorder buttons from the add and remove buttons.
		spacer.setLayoutData(new GridData(SWT.DEFAULT, 20));

		btnRemove = new Button(buttons, SWT.PUSH);
		btnRemove.setImage(ImageAdapter.ARROW_LEFT.getImage());
		btnRemove.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btnAsc = new Button(buttons, SWT.PUSH);
		btnAsc.setImage(ImageAdapter.ARROW_RIGHT.getImage());
		btnAsc.setText("ASC");
		btnAsc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		btnDesc = new Button(buttons, SWT.PUSH);
		btnDesc.setImage(ImageAdapter.ARROW_RIGHT.getImage());
		btnDesc.setText("DESC");
		btnDesc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Composite sortsComposite = new Composite(container, SWT.BORDER);
		GridLayout glSortsComposite = new GridLayout(1, false);
		glSortsComposite.horizontalSpacing = 0;
		glSortsComposite.marginHeight = 0;
		glSortsComposite.marginWidth = 0;
		glSortsComposite.verticalSpacing = 0;
		sortsComposite.setLayout(glSortsComposite);
		sortsComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true,
				true, 1, 1));

		sorts = new SortColumnViewer(sortsComposite);
		sorts.getGrid().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		// Needed only to trigger population; SortColumnViewer's content provider ignores this
		// input.
		sorts.setInput(viewerColumns);

		return container;
	}
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite control = (Composite) super.createDialogArea(parent);
		control.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0));

		Composite sort = createContent(control);

		// Width and height hints of 420 by 230 set the initial size of the content area.
		GridData gdContainer = new GridData(420, 230);
		gdContainer.verticalAlignment = SWT.FILL;
		gdContainer.horizontalAlignment = SWT.FILL;
		gdContainer.grabExcessVerticalSpace = true;
		gdContainer.grabExcessHorizontalSpace = true;
		sort.setLayoutData(gdContainer);

		// Must run after createContent, because it uses the buttons and viewers created there.
		registerListener();

		return control;
	}

	/**
	 * Finds a row by object identity with a linear scan. Returns -1 when the element is absent,
	 * including null from an empty selection.
	 */
	private int findItem(GridTableViewer viewer, Object item) {
		for (int i = 0; i < viewer.getGrid().getItemCount(); i++) {
			if (item == viewer.getElementAt(i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the internal list itself; after OK it carries the user's order.
	 */
	public List<SortColumn> getResult() {
		return sortColumns;
	}

	@Override
	protected void okPressed() {
		// Applies the direction flags only on confirmation, so cancelling leaves the SortColumn
		// objects unchanged. Removed columns are no longer in the map and are not touched.
		for (Map.Entry<SortColumn, Boolean> column : selectedColumns.entrySet()) {
			column.getKey().setDesc(column.getValue());
		}
		super.okPressed();
	}

	private void registerListener() {
		btnUp.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection selection = (IStructuredSelection) sorts
						.getSelection();
				SortColumn sort = (SortColumn) selection.getFirstElement();

				// Acts only on the first selected column. With no selection, indexOf gives -1 and
				// the index > 0 guard skips the move.
				int index = sortColumns.indexOf(sort);
				if (index > 0) {
					sortColumns.remove(index);
					sortColumns.add(index - 1, sort);
					sorts.refresh();
					sorts.setSelection(new StructuredSelection(sort));
				}
			}
		});
		btnDown.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				IStructuredSelection selection = (IStructuredSelection) sorts
						.getSelection();
				SortColumn sort = (SortColumn) selection.getFirstElement();

				int index = sortColumns.indexOf(sort);
				// Accepts indexes from 0 through size minus 2, so the last row and a missing
				// selection are both left alone.
				if (index < sortColumns.size() - 1 && index > -1) {
					sortColumns.remove(index);
					sortColumns.add(index + 1, sort);
					sorts.refresh();
					sorts.setSelection(new StructuredSelection(sort));
				}
			}
		});

		// A double-click adds the selection as ascending, the same as the ASC button.
		columnsViewer.addDoubleClickListener((DoubleClickEvent event) -> addSortColumns(false));

		btnAsc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addSortColumns(false);
			}
		});

		btnDesc.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addSortColumns(true);
			}
		});

		// A double-click removes the selection, the same as the left-arrow button.
		sorts.addDoubleClickListener((DoubleClickEvent event) -> removeSortColumns());

		btnRemove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				removeSortColumns();
			}
		});
	}

	/**
	 * Inverse of addSortColumns: drops each selected sort column from both the list and the map,
	 * so the filter shows it again on the left.
	 */
	private void removeSortColumns() {
		IStructuredSelection selection = (IStructuredSelection) sorts
				.getSelection();
		int index = findItem(sorts, selection.getFirstElement());

		SortColumn column = null;
		for (Iterator<?> it = selection.iterator(); it.hasNext();) {
			column = (SortColumn) it.next();
			sortColumns.remove(column);
			selectedColumns.remove(column);
		}

		columnsViewer.refresh();
		sorts.refresh();
		if (column != null) {
			columnsViewer.setSelection(new StructuredSelection(column));
		}

		// Keeps the right-hand selection at the same position, clamped to the remaining row count,
		// or clears it when the grid is empty.
		index = Math.min(index, sorts.getGrid().getItemCount() - 1);
		if (index >= 0) {
			sorts.setSelection(new StructuredSelection(sorts
					.getElementAt(index)));
		}

	}

	/**
	 * The dialog title and the window title return the same text.
	 */
	@Override
	public String getDefaultTitle() {
		return "Sort options";
	}

	@Override
	public String getDefaultMessage() {
		return "Define sort options";
	}

	@Override
	public String getWindowTitle() {
		return "Sort options";
	}

}
