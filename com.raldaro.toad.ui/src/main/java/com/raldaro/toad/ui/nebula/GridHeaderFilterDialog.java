/*
 * Shows a modal list of the distinct values in one result grid column and turns a picked value
 * into a column filter on the statement result. createContents builds a text filter panel over a
 * list whose input comes from prepareInput, and each FilterEntry carries the action to run when it
 * is picked. A double-click or Enter runs that action. applyFilter adds a column filter to the
 * FilterProvider kept in the result's metadata, and clearFilter removes it. Both then re-execute
 * the statement through the editor part found in the Eclipse context.
 */
package com.raldaro.toad.ui.nebula;

import com.google.common.collect.Iterables;
import com.raldaro.toad.ui.dialogs.TDialog;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerCell;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.filter.FilterProvider;
import com.raldaro.toad.ui.execution.result.multiplestatement.IE4ResultEditorPart;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.filters.ViewerFilterPanel;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class GridHeaderFilterDialog extends TDialog {

	/**
	 * Label of the entry that removes this column's filter. prepareInput adds it only while
	 * isFilterActive is true, and puts it ahead of the sorted values.
	 */
	private static final String CLEAR = "(Clear)";

	private final GridColumn gridColumn;
	private ListViewer listViewer;
	private final IEditableDataModelViewer viewer;

	private final FilteredColumnProvider filteredColumnProvider;
	private final IEclipseContext context;
	private final IStatementResult statementResult;
	private final IDataModelViewerColumn column;

	/**
	 * One list row: its display text and the action run when the row is picked. Entries compare by
	 * text alone, so in a sorted set two entries with equal text count as one.
	 */
	private class FilterEntry implements Comparable<FilterEntry> {
		private final String text;
		private final Runnable selectAction;

		public FilterEntry(final String text, final Runnable selectAction) {
			this.text = text;
			this.selectAction = selectAction;
		}

		public String getText() {
			return text;
		}

		public void entrySelected() {
			selectAction.run();
		}

		@Override
		public int compareTo(FilterEntry o) {
			// Plain String.compareTo is case-sensitive by character code, so "B" sorts before "a".
			return text.compareTo(o.text);
		}
	}

	protected GridHeaderFilterDialog(final Shell parentShell, final GridColumn gridColumn,
			final IEditableDataModelViewer viewer, IEclipseContext context,
			final IDataModelViewerColumn column, final IStatementResult statementResult) {
		super(parentShell);
		this.gridColumn = gridColumn;
		this.viewer = viewer;
		this.statementResult = statementResult;
		this.filteredColumnProvider = new FilteredColumnProvider(column);
		this.context = context;
		this.column = column;
		setShellStyle(SWT.APPLICATION_MODAL | SWT.CLOSE | SWT.RESIZE);
	}

	@Override
	protected Control createContents(Composite parent) {
		final Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().applyTo(composite);
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).applyTo(composite);

		final ViewerFilterPanel filter = new ViewerFilterPanel(composite);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(filter);

		// Single selection, because each pick runs exactly one entry's action.
		listViewer = new ListViewer(composite, SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
		// A width hint of -1 (SWT.DEFAULT) lets the width follow the content, while the list opens
		// 400 pixels tall.
		GridDataFactory.fillDefaults().grab(true, true).minSize(300, 400).hint(-1, 400)
				.applyTo(listViewer.getControl());
		listViewer.setContentProvider(new ArrayContentProvider());
		listViewer.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(final Object element) {
				return OptionalInstance.of(element, FilterEntry.class).map(FilterEntry::getText).orElse("");
			}
		});
		// The input is computed once, when the contents are built.
		listViewer.setInput(prepareInput());

		filter.register(listViewer, new TViewerFilter() {
			@Override
			protected String getValidatedObjectName(Object element) {
				return OptionalInstance.of(element, FilterEntry.class).map(FilterEntry::getText).orElseGet(() -> null);
			}
		});

		listViewer.addDoubleClickListener(new DoubleClickListener());

		listViewer.getControl().addKeyListener(new KeyListener());

		return composite;
	}

	/**
	 * Applies the first selected entry, then always closes the dialog, even when nothing was
	 * selected.
	 */
	private final class DoubleClickListener implements IDoubleClickListener {
		@Override
		public void doubleClick(DoubleClickEvent event) {
			OptionalInstance.of(event.getSelection(), IStructuredSelection.class)
					.map(IStructuredSelection::getFirstElement)
					.map(FilterEntry.class::cast)
					.ifPresent(GridHeaderFilterDialog.this::elementSelected);
			close();
		}
	}

	private final class KeyListener extends KeyAdapter {

		@Override
		public void keyReleased(final KeyEvent e) {
			// Both Enter keys apply the selected entry but, unlike a double-click, leave the
			// dialog open.
			if (e.keyCode == SWT.CR || e.keyCode == SWT.KEYPAD_CR) {
				Optional.ofNullable(listViewer.getStructuredSelection().getFirstElement())
						.map(FilterEntry.class::cast)
						.ifPresent(GridHeaderFilterDialog.this::elementSelected);
			}
		}

	}

	/**
	 * Builds one entry per distinct cell text in this column over all grid rows. The grid column's
	 * index is used directly as the index into each row's cell list, so grid and model column
	 * order must match. Only DATA_CELL cells count.
	 */
	private List<FilterEntry> prepareInput() {
		final Grid grid = gridColumn.getParent();
		int columnIndex = grid.indexOf(gridColumn);

		final SortedSet<FilterEntry> cellValues = new TreeSet<>();

		for (int itemIndex = 0; itemIndex < grid.getItemCount(); itemIndex++) {
			final IDataModelViewerCell cell = viewer.getElementAt(itemIndex).get(columnIndex);
			if (cell.getType() == IDataModelViewerCell.EDataModelViewerCellType.DATA_CELL) {
				// A TreeSet keeps the first entry added for each text, so rows holding 5, 5 and 7
				// give two entries, and the "5" entry filters on the first row's raw value, which
				// the lambda captures. All null cells collapse into one "{null}" entry.
				cellValues.add(new FilterEntry(cell.getValue() == null ? "{null}" : cell.getText(),
						() -> applyFilter(cell.getValue())));
			}
		}

		List<FilterEntry> inputEntries = new ArrayList<>();

		if (isFilterActive()) {
			inputEntries.add(new FilterEntry(CLEAR, this::clearFilter));
		}

		inputEntries.addAll(cellValues);

		return inputEntries;
	}

	private void elementSelected(final FilterEntry filterEntry) {
		filterEntry.entrySelected();
	}

	/**
	 * Removes the filter on {@link #column} and re-executes the statement.
	 */
	private void clearFilter() {
		FilterProvider filter = (FilterProvider) statementResult.getMetadata("FILTER_PROVIDER");
		filter.removeFilterOnColumn(column.getName());
		context.get(IE4ResultEditorPart.class).reExecuteStatement();
	}

	/**
	 * Apply filter on result
	 */
	public void applyFilter(final Object whereFilterValue) {

		// The provider is created on the first filter for this result and reused afterwards, so
		// filters on several columns gather in one provider.
		if (statementResult.getMetadata("FILTER_PROVIDER") == null) {
			Map<String, Object> metadata = new HashMap<>();
			metadata.put("FILTER_PROVIDER", new FilterProvider());
			statementResult.addAllMetadata(metadata);
		}
		FilterProvider filter = (FilterProvider) statementResult.getMetadata("FILTER_PROVIDER");
		filter.addFilteredColumn(filteredColumnProvider.getFilteredColumnDefinition(whereFilterValue));

		// Re-running the statement is what makes the new filter show in the grid.
		context.get(IE4ResultEditorPart.class).reExecuteStatement();
	}

	@Override
	public String getWindowTitle() {
		return NLS.bind("Filter by {0}", gridColumn.getText());
	}

	/**
	 * Is output filter active for {@link #column}.
	 */
	public boolean isFilterActive() {

		// Reads the result selected in the result controller, not the statementResult given to the
		// constructor. Guava's getOnlyElement throws if that selection is empty or holds more than
		// one result.
		List<IStatementResult> selectedStatementsResults = context.get(IResultController.class).getSelectedResults();

		IStatementResult selectedStatementsResult = Iterables.getOnlyElement(selectedStatementsResults);
		Optional<FilterProvider> filter = Optional
				.ofNullable((FilterProvider) selectedStatementsResult.getMetadata("FILTER_PROVIDER"));
		// True only when a provider exists and one of its filtered columns has this column's name.
		// A missing provider counts as no filter.
		return filter.map(f -> f.getFilteredColumns().stream().anyMatch(c -> c.columnName.equals(column.getName())))
				.orElse(false);
	}
}
