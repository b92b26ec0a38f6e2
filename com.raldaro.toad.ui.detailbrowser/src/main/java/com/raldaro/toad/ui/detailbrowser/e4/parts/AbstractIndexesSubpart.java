/*
 * Shows every column of every index in a database object's index collection as table rows, with a
 * properties table below that fills in for the single selected index column. _loadData flattens
 * the column collections of all indexes into content, and fixSelection rewrites incoming
 * selections from an index to its lowest-position column. A selection change in the table clears
 * the detail table and, when exactly one index column is selected, hands that column to
 * LoadDatasetJob. The job calls the subclass's loadDataset in the background to fill the shared
 * data object that detailViewer displays. Subclasses choose which index collection is shown and
 * how the detail data is loaded.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.model.IIndexDetail;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.IModelCollection;
import com.raldaro.toad.model.ISqlQueryable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.detail.ISqlQueryableDetail;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.ToadextUiPlugin;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.viewer.CollectionTableLabelProvider;
import com.raldaro.toad.ui.viewer.PropertiesViewer;
import com.raldaro.toad.ui.viewer.PropertiesViewerInput;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;

public abstract class AbstractIndexesSubpart extends AbstractCollectionSubpart {

	/**
	 * Dialog-settings key under which the two sash weights are stored as strings.
	 */
	private static final String SASH_WEIGHTS = "SASH";

	/**
	 * Orders rows by index name and then position: it builds a key such as "PK_EMP.1" for each
	 * column and compares those keys, which keeps the columns of one index together.
	 */
	private final class Comparator extends ViewerComparator {
		@Override
		public int compare(Viewer viewer, Object e1, Object e2) {
			IIndexColumn col1 = ((IIndexColumn) e1);
			String name1 = col1.getParent().getName() + "." +col1.getPosition();
			IIndexColumn col2 = ((IIndexColumn) e2);
			String name2 = col2.getParent().getName() + "." + col2.getPosition();

			return super.compare(viewer, name1, name2);
		}
	}

	
	private final class LabelProvider	extends CollectionTableLabelProvider {
		@Override
		public Image doGetColumnImage(Object element, int columnIndex) {
			IIndexColumn col = (IIndexColumn) element;
			switch (columnIndex) {
			case 0:
				// Only the position-1 column of an index carries an icon, so each index's block of
				// rows is marked once; unique indexes get a separate icon.
				if (col.getPosition() == 1) {
					if (col.getParent().isUnique()) {
	                	return ImageAdapter.INDEX_UNIQUE.getImage();
	                } else {
	                	return ImageAdapter.INDEX.getImage();
	                }
				}
				break;
			case 2:
				return getOrderImage(col);
			}

			return null;
		}

		@Override
		public String doGetColumnText(Object element, int columnIndex) {
			IIndexColumn col = (IIndexColumn) element; 
			String text = "";
			switch (columnIndex) {
			case 0:
				// As with the icon, the index name appears only on the position-1 row, and later
				// rows leave column 0 blank.
				if (col.getPosition() == 1) {
					text = col.getParent().getName();
				}	
				break;
			case 1:
				text = String.valueOf(col.getPosition());
				break;
			case 3:
				text = DboNameFactory.createDisplayName(col);
				break;
			case 4:
				if (col.getPosition() == 1) {
					text = getIndexOwner(col);
				}	
			default:
				break;
			}
			return text;

		}

		private String getIndexOwner(IIndexColumn col) {
			// The owner is the parent of the index itself, two steps up from the column.
			return col.getParent().getParent().getName();
		}

		private Image getOrderImage(IIndexColumn col) {
			return col.isAscending() ? ImageAdapter.SORT_ASC.getImage() : ImageAdapter.SORT_DESC.getImage();
		}
	}

	/**
	 * Background job that loads the detail properties for one index column into data; this single
	 * instance is reused for every selection.
	 */
	private class LoadDatasetJob extends Job {

		IIndexColumn index;

		public LoadDatasetJob() {
			super("Loading...");
			// As a system job it stays out of the progress views, since it only feeds the detail
			// table.
			setSystem(true);

			addJobChangeListener(new JobChangeAdapter() {

				@Override
				public void aboutToRun(IJobChangeEvent event) {
					// Marks data as loading before the load starts; syncExec moves the refresh
					// onto the UI thread, since job listeners may be called from other threads.
					data.setLoading();
					syncExec(this::refresh);
				}

				@Override
				public void done(IJobChangeEvent event) {
					syncExec(this::refresh);
				}
				
				private void refresh() {
					detailViewer.refresh();
				}
			});
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			// Nothing is loaded if the job was scheduled with a null column.
			Optional.ofNullable(index).ifPresent(indexColumn -> loadDataset(monitor, indexColumn, data));
			return Status.OK_STATUS;
		}

		/**
		 * A pending run is cancelled and the new column replaces the old one before rescheduling
		 * with a 250 ms delay, so rapid selection changes load only the last selected column.
		 */
		void schedule(IIndexColumn column) {
			cancel();

			this.index = column;

			schedule(250);
		}

	}

	private final class SelectionListener implements ISelectionChangedListener {
		private IStructuredSelection lastSelection;

		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			IStructuredSelection selection = event.getStructuredSelection();

			// An equal selection delivered again leaves the details untouched; any other selection
			// clears them first, and only a selection of exactly one index column starts a new
			// load.
			if (!selection.equals(lastSelection)) {
				clearDetails();

				List list = selection.toList();
				if (list.size() == 1) {
					OptionalInstance.of(list.get(0), IIndexColumn.class).ifPresent(column -> setDetails(column));					
				}
			}

			lastSelection = selection;
		}
	}

	/**
	 * Shared between the load job, which fills it through loadDataset, and detailViewer, which
	 * displays it.
	 */
	final PropertiesViewerInput data = new PropertiesViewerInput();
	private SashForm detailSash;
	private PropertiesViewer detailViewer;
	private final LoadDatasetJob loadDatasetJob = new LoadDatasetJob();
	/**
	 * Settings are keyed by the concrete subclass's name, so each subclass keeps its own sash
	 * weights.
	 */
	private final IDialogSettings settings = ToadextUiPlugin.getSettings(getClass().getName());

	@Override
	protected void _loadData(IProgressMonitor monitor) {
		// The object is loaded before its collection is read; content is then rebuilt from scratch
		// from the column models of every index, and entries that are not indexes are skipped.
		getDbo().ifPresent(ILoadable::load);
		IDboCollection col = getCollection();
		content.clear();

		Stream<IIndex> indexes = col.getModels().stream().filter(IIndex.class::isInstance).map(IIndex.class::cast);
		indexes.map(IIndex::getDetail).map(IIndexDetail::getColumns).forEach(this::addIndexColumns);
	}

	@Override
	protected void _showData(ISelection selection) {
		// Incoming selections may name an index while the rows are index columns, so the selection
		// is translated before the superclass applies it.
		super._showData(fixSelection(selection));
	}

	@Override
	protected void _showLoadingData() {
		super._showLoadingData();

		// Stale properties are dropped as soon as the loading state is shown.
		clearDetails();
	}

	private boolean addIndexColumns(IDboCollection<IIndexColumn> c) {
		return content.addAll(c.getModels());
	}

	@Override
	protected void changeSelection(ISelection selection) {
		super.changeSelection(fixSelection(selection));
	}

	private void clearDetails() {
		data.clear();
		detailViewer.refresh();
	}
	
	@Override
	protected void createColumns(TableViewer viewer) {
		TableColumn col = new TableColumn(viewer.getTable(), SWT.LEFT);
		col.setText("Name");
		col = new TableColumn(viewer.getTable(), SWT.RIGHT);
		col.setText("Pos.");
		col = new TableColumn(viewer.getTable(), SWT.CENTER);
		col.setText("Order");
		col = new TableColumn(viewer.getTable(), SWT.LEFT);
		col.setText("Column Name");
		col = new TableColumn(viewer.getTable(), SWT.LEFT);
		col.setText("Index owner");
	}

	@Override
	protected void createContent(Composite composite, ESelectionService selectionService) {
		// The SashForm is created horizontal and then switched to vertical, so the column table
		// sits above the detail table; the order in which the two children are added decides which
		// weight applies to which.
		detailSash = new SashForm(composite, SWT.HORIZONTAL);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(detailSash);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(detailSash);
		detailSash.setOrientation(SWT.VERTICAL);

		super.createContent(detailSash, selectionService);

		detailViewer = new PropertiesViewer(detailSash, SWT.FULL_SELECTION | SWT.FLAT);
		GridLayoutFactory.fillDefaults().applyTo(detailViewer.getTable());
		GridDataFactory.fillDefaults().grab(true, true).applyTo(detailViewer.getTable());
		detailViewer.setInput(data);

		viewer.addSelectionChangedListener(new SelectionListener());

		// Weights are applied last because SashForm needs exactly one weight per existing child.
		setSashs();
	}
	
	@Override
	protected void editCell(ViewerCell cell) {
		// Index columns are not editable
	}

	/**
	 * Non-structured selections pass through unchanged; structured ones are rebuilt by the list
	 * overload.
	 */
	private ISelection fixSelection(ISelection selection) {
		Optional<ISelection> optionalSelection = OptionalInstance.of(selection, IStructuredSelection.class).map(IStructuredSelection::toList).map(this::fixSelection);
		return optionalSelection.orElse(selection);
	}

	/**
	 * Only the first selected element is examined. If it is an index, the result selects that
	 * index's lowest-position column; anything else, including an index without columns or an
	 * empty list, yields an empty selection.
	 */
	private ISelection fixSelection(List list) {
	
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			Object selected = iterator.next();

			// When getIndexColumn returns null, Optional.map produces an empty Optional, which
			// ends in StructuredSelection.EMPTY.
			return OptionalInstance.of(selected, IIndex.class).map(IIndex::getDetail).map(this::getIndexColumnsCollection).map(IModelCollection::getModels).map(this::getIndexColumn).map(StructuredSelection::new).orElse(StructuredSelection.EMPTY);
		}

		return StructuredSelection.EMPTY;
	}

	@Override
	public IDboCollection getCollection() {
		// A missing object, or one that is not ISqlQueryable, gives an empty collection rather
		// than null.
		return getDbo()
				.filter(ISqlQueryable.class::isInstance)
				.map(ISqlQueryable.class::cast)
				.map(ISqlQueryable::getDetail)
				.map(this::getCollection)
				.orElseGet(DboCollection::empty);
	}

	protected abstract IDboCollection<? extends IIndex> getCollection(ISqlQueryableDetail detail);

	private String[] getDefaultSashWeights() {
		return new String[] { "50", "50" };
	}

	private IIndexColumn getIndexColumn(List<IIndexColumn> models) {
		// Returns null for an index without columns; otherwise the column at the smallest
		// position, so positions 3, 1, 2 give the column at position 1.
		return models.stream().sorted(this::sortColumns).findFirst().orElseGet(() -> null);
	}

	private IDboCollection<IIndexColumn> getIndexColumnsCollection(IIndexDetail c) {
		return c.getCollection(ModelType.COLUMN); 
	}

	@Override
	protected void initTableViewer(TableViewer viewer) {
		super.initTableViewer(viewer);

		viewer.setComparator(new Comparator());
		viewer.setLabelProvider(new LabelProvider());
	}

	protected abstract void loadDataset(IProgressMonitor monitor, IIndexColumn index, PropertiesViewerInput data);

	@PersistState
	private void persistState() {
		// Saves the current weights as strings, so {30, 70} becomes {"30", "70"}, for setWeights
		// to parse on the next creation.
		settings.put(SASH_WEIGHTS, Arrays.stream(detailSash.getWeights()).mapToObj(String::valueOf).toArray(String[]::new));
	}

	private void setDetails(IIndexColumn index) {
		loadDatasetJob.schedule(index);
	}

	private void setSashs() {
		setWeights(detailSash, SASH_WEIGHTS);
	}

	private void setWeights(SashForm detailSash, String id) {
		// Falls back to 50/50 when nothing is stored; a stored array of any length other than two
		// is ignored so it can't mismatch the two sash children.
		int[] array = Arrays.stream(Optional.ofNullable(settings.getArray(id)).orElseGet(this::getDefaultSashWeights)).mapToInt(Integer::parseInt).toArray();

		if (array.length == 2) {
			detailSash.setWeights(array);
		}

	}

	private int sortColumns(IIndexColumn i1, IIndexColumn i2) {
		// Ascending by position.
		return i1.getPosition() - i2.getPosition();
	}

}
