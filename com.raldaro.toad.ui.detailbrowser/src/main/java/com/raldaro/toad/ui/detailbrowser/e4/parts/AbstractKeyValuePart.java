/*
 * Base for a two-column table of name/value parameters with a text filter panel above it. The part
 * puts itself into its context as ITextOperationTarget, so copy and select-all operations reach
 * canDoOperation and doOperation. Copy places the selected rows on the clipboard as tab-separated
 * lines. The filter text is saved in the part's persisted state and restored in initTableViewer
 * once the filter is registered. Subclasses supply the filter history id handed to the filter
 * panel.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.model.IParameter;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.filters.ViewerFilterPanel;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.WidgetUtil;
import com.raldaro.toad.ui.util.viewer.TableViewerColumnSorter;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;
import com.raldaro.toad.ui.views.ModelCollectionContentProvider;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractKeyValuePart extends AbstractTableViewerSubpart implements ITextOperationTarget {

	/**
	 * Key in the part's persisted state that holds the filter text.
	 */
	private static final String FILTER_VALUE = "FILTER_VALUE";
	private ViewerFilterPanel filterPanel;

	private class KeyValueLableProvider extends SimpleTableLabelProvider {
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			// Rows still loading show the loading icon in the first column; every other cell gets
			// the EMPTY_16 image.
			if (element instanceof LoadingCollectionsObject && columnIndex == 0) {
				return ImageAdapter.LOADING.getImage();
			}
			return ImageAdapter.EMPTY_16.getImage();
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			// Parameters map to name and value, and any column index beyond 1 on a parameter
			// throws; other elements fall back to the superclass text.
			if (element instanceof IParameter) {
				IParameter variable = (IParameter) element;
				switch (columnIndex) {
				case 0:
					return variable.getName();

				case 1:
					return variable.getValue();

				default:
					throw new IllegalStateException("There are only 2 columns in variable table");
				}
			} else {
				return super.getColumnText(element, columnIndex);
			}
		}

	}

	private class NameValueModelFilter extends TViewerFilter {

		private List<String> getNameValueList(Object element) {
			List<String> tokens = new ArrayList<>();
			if (element instanceof IParameter) {
				IParameter variable = (IParameter) element;
				tokens.add(variable.getName());
				tokens.add(variable.getValue());
				return tokens;
			} else {
				return tokens;
			}
		}

		@Override
		protected String getValidatedObjectName(Object element) {
			// select() validates the name and value directly
			return null;
		}

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			List<String> tokens = getNameValueList(element);
			for (String token : tokens) {
				if (validate(token))
					return true;
			}

			// A row passes if either its name or its value passes validate; non-parameter rows
			// such as a loading marker produce no tokens and are therefore always shown.
			return tokens.isEmpty();
		}
	}

	private class ParameterColumnSorter extends TableViewerColumnSorter {

		public ParameterColumnSorter(TableViewerColumn column) {
			super(column);
		}

		@Override
		public int doCompare(Viewer viewer, Object e1, Object e2) {
			IParameter p1 = (IParameter) e1;
			IParameter p2 = (IParameter) e2;

			// Case-insensitive by name: lowering both names makes "abc" and "ABC" compare equal.
			return p1.getName().toLowerCase().compareTo(p2.getName().toLowerCase());
		}

	}

	@Override
	public boolean canDoOperation(int operation) {
		switch (operation) {
		case COPY:
			// Copy is offered only with a non-empty selection, while select-all is always offered.
			return !viewer.getSelection().isEmpty();
		case SELECT_ALL:
			return true;
		default:
			return false;
		}
	}

	private void copySelectedVariablesIntoClipboard() {
		String content = getSelectedVariablesContent();
		// The clipboard is left untouched when no parameter is selected.
		if (!Str.isEmpty(content)) {
			Clipboard clipboard = new Clipboard(Display.getDefault());
			Transfer textTransfer = TextTransfer.getInstance();
			clipboard.setContents(new Object[] { content }, new Transfer[] { textTransfer });
		}
	}

	private TableViewerColumn createColumn(String columnText, final TableViewer containingTable) {
		TableViewerColumn columnViewer = new TableViewerColumn(containingTable, SWT.NONE);
		columnViewer.getColumn().setText(columnText);
		return columnViewer;
	}

	@Override
	protected void createColumns(TableViewer viewer) {
		TableViewerColumn tableColumnName = createColumn("Name", viewer);
		// The sorter attaches itself to the Name column; the second column gets none.
		new ParameterColumnSorter(tableColumnName);
		createColumn("Title", viewer);
	}

	@Override
	protected void createContent(Composite composite, ESelectionService selectionService) {
		// initTableViewer registers the filter with filterPanel and restores its value, so the
		// panel has to be created before the superclass builds the table.
		filterPanel = initFiler(composite);
		super.createContent(composite, selectionService);
	}

	@PersistState
	private void persistState() {
		part.getPersistedState().put(FILTER_VALUE, filterPanel.getFilterValue());
	}

	@Override
	protected void initPartContext(IEclipseContext partContext) {
		super.initPartContext(partContext);

		// Lets the part context resolve ITextOperationTarget to this part.
		partContext.set(ITextOperationTarget.class, this);
	}

	@Override
	public void doOperation(int operation) {
		switch (operation) {
		case COPY:
			copySelectedVariablesIntoClipboard();
			break;

		case SELECT_ALL:
			viewer.getTable().selectAll();
			break;
		}
	}

	protected abstract String getFilterHistoryId();

	private String getSelectedVariablesContent() {
		StringBuilder sb = new StringBuilder();
		ISelection selection = viewer.getSelection();

		// Builds one "name<TAB>value" line per selected parameter. For example, A=1 and B=2 give
		// "A\t1", a line separator, then "B\t2", because the trailing separator is cut off.
		// Non-parameter elements are skipped, and only a StructuredSelection is read.
		if (!selection.isEmpty() && selection instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection) selection;
			for (Object element : structuredSelection.toArray()) {
				if (element instanceof IParameter) {
					IParameter variable = (IParameter) element;
					sb.append(variable.getName());
					sb.append('\t');
					sb.append(variable.getValue());
					sb.append(System.lineSeparator());
				}
			}
			if (sb.length() == 0) {
				return "";
			}
			return sb.substring(0, sb.length() - System.lineSeparator().length());
		}
		return "";
	}

	private ViewerFilterPanel initFiler(Composite container) {
		Composite filterComposite = new Composite(container, SWT.FLAT);
		GridLayout filterGridLayout = LayoutFactory.createGridLayout(1, 0, 0, 0, 0);
		filterGridLayout.marginTop = 5;
		filterGridLayout.marginBottom = 5;
		filterGridLayout.marginLeft = 2;
		filterGridLayout.marginRight = 2;
		filterComposite.setLayout(filterGridLayout);
		WidgetUtil.setCSSClass(filterComposite, "ObjectExplorerFilterPanelComposite");

		GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
		filterComposite.setLayoutData(layoutData);

		return new ViewerFilterPanel(filterComposite, getFilterHistoryId());
	}

	@Override
	protected void initTableViewer(TableViewer viewer) {
		super.initTableViewer(viewer);

		viewer.setContentProvider(new ModelCollectionContentProvider(viewer.getControl()));

		viewer.setLabelProvider(new KeyValueLableProvider());
		viewer.setComparator(new ViewerComparator());

		filterPanel.register(viewer, new NameValueModelFilter());

		// The saved value is set only after register, so the panel already holds the viewer and
		// filter; nothing is restored when no value was saved.
		Optional.ofNullable(part.getPersistedState().get(FILTER_VALUE)).ifPresent(filterPanel::setFilterValue);
	}
}
