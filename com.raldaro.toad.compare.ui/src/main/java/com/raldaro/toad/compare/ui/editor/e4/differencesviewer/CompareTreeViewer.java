/*
 * Shows the schema differences in a multi-select tree with a source column, a direction column, a
 * target column and three flag columns, then a zero-width column. Three filters decide visibility:
 * compare direction, excluded items, and empty nodes. The last two read their on/off switches from
 * the Eclipse context each time they run. Each refresh re-sends the current selection to a
 * CompareObjectSelectionListener, so the selected difference, the quick doc and the read flag
 * follow the new tree content. Refreshes caused by connector events or connection changes are
 * posted to the UI thread, and refresh does nothing once the tree control is disposed.
 */
package com.raldaro.toad.compare.ui.editor.e4.differencesviewer;

import com.raldaro.toad.compare.ui.difference.CompareDirection;
import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.difference.model.IObjectDifference;
import com.raldaro.toad.compare.ui.difference.model.ObjectDifference;
import com.raldaro.toad.compare.ui.difference.model.ObjectSubDifference;
import com.raldaro.toad.compare.ui.editor.GroupNode;
import com.raldaro.toad.compare.ui.editor.SchemaCompareEditorInput;
import com.raldaro.toad.compare.ui.editor.e4.predicates.ValidConnectionsPredicate;
import com.raldaro.toad.compare.ui.viewer.CompareViewerSorter;
import com.raldaro.toad.dbmodel.impl.DbCollection;
import com.raldaro.toad.dbmodel.impl.DbModelCollection;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.images.api.ImageRegistryWrapper;
import com.raldaro.toad.ui.util.viewer.TTreeViewer;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The main {@link TTreeViewer}.
 */
public class CompareTreeViewer extends TTreeViewer implements SchemaCompareEditorInput.IConnectionListener {

	/**
	 * Removes excluded differences unless the context switch is on; the switch is read again on
	 * each filtering pass.
	 */
	private final ShowTrashItemsFilter showTrashFilter;

	private final CompareDirectionFilter compareDirectionFilter;

	/**
	 * Hides group and object nodes that have no visible children.
	 */
	private final HideEmptyNodesFilter hideEmptyNodesFilter;

	private final IEclipseContext context;

	/**
	 * Kept in a field so handleDispose can remove this same instance and refresh can re-send
	 * selection events to it.
	 */
	private final CompareObjectSelectionListener selectionListener;

	private final class CompareKeyAdapter extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent e) {
			switch (e.keyCode) {
				case ' ':
					// The space key toggles compare state only for grouping index 0, which is also
					// the result when the context has no value.
					if (getGroupingIndex() == 0) {
						Tree tree = (Tree) e.getSource();
						for (TreeItem s : tree.getSelection()) {
							Object data = s.getData();
							if (data instanceof IObjectDifference) {
								// Each selected object difference is toggled and refreshed on its
								// own, so selecting three items causes three refreshes.
								compareEnabledStateChanged((IObjectDifference) data);
							}
						}
					}
					break;
			}
		}
	}

	public ShowTrashItemsFilter getShowTrashFilter() {
		return showTrashFilter;
	}

	private int getGroupingIndex() {
		// An absent context value counts as grouping index 0.
		return Optional.ofNullable(context.get("SELECTED_GROUPING_INDEX"))
				.map(Integer.class::cast).orElse(0);
	}

	public class ShowTrashItemsFilter extends ViewerFilter {

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// With the switch off or absent, an IDifference with isExcluded true is rejected; all
			// other elements pass.
			if (!isShowItems()) {
				if (element instanceof IDifference) {
					IDifference difference = (IDifference) element;
					if (difference.isExcluded()) {
						return false;
					}
				}
			}
			return true;
		}

		public boolean isShowItems() {
			// The key is "HIDE_EXCLUDED_ITEMS_STATE"; an absent value gives false, which hides
			// excluded items.
			return Optional.ofNullable(context.get("HIDE_EXCLUDED_ITEMS_STATE"))
					.map(Boolean.class::cast).orElse(Boolean.FALSE);
		}
	}

	public class HideEmptyNodesFilter extends ViewerFilter {
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {

			if (isHide()) {
				if (element instanceof ObjectDifference || element instanceof ObjectSubDifference
						|| element instanceof GroupNode) {
					// getFilteredChildren runs every viewer filter, this one included, on the
					// children. A group whose children are all filtered out therefore counts as
					// empty and is hidden too.
					if (((CompareTreeViewer) viewer).getFilteredChildren(element).length == 0) {
						return false;
					}
				}
			}
			return true;
		}

		public boolean isHide() {
			return Optional.ofNullable(context.get("HIDE_EMPTY_NODES_STATE"))
					.map(Boolean.class::cast).orElse(Boolean.FALSE);
		}
	}

	public class CompareDirectionFilter extends ViewerFilter {

		/**
		 * Holds the directions that stay visible. It can hold duplicates, so a direction added
		 * twice stays visible after a single removeDirection.
		 */
		private final List<CompareDirection> directions = new ArrayList<>();

		/**
		 * Every direction listed starts visible, so nothing is filtered by direction until
		 * removeDirection is called.
		 */
		public CompareDirectionFilter() {
			super();
			directions.add(CompareDirection.TO_RIGHT);
			directions.add(CompareDirection.TO_BOTH);
			directions.add(CompareDirection.TO_LEFT);
			directions.add(CompareDirection.IGNORE);
		}

		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			// Only IDifference elements are checked; group nodes always pass.
			if (element instanceof IDifference) {
				IDifference difference = (IDifference) element;
				if (directions.contains(difference.getCompareDirection())) {
					return true;
				}
				return false;
			}
			return true;
		}

		public void addDirection(CompareDirection direction) {
			directions.add(direction);
		}

		public void removeDirection(CompareDirection direction) {
			directions.remove(direction);
		}

		public boolean containsDirection(CompareDirection direction) {
			return directions.contains(direction);
		}
	}

	/**
	 * Constructor.
	 */
	public CompareTreeViewer(Composite parent, IEclipseContext context) {
		super(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		this.context = context;
		// Columns, providers and listeners are set up before the filters exist, and the filters
		// are added last.
		create();
		init();

		compareDirectionFilter = new CompareDirectionFilter();
		hideEmptyNodesFilter = new HideEmptyNodesFilter();
		showTrashFilter = new ShowTrashItemsFilter();
		addFilter(compareDirectionFilter);
		addFilter(showTrashFilter);
		addFilter(hideEmptyNodesFilter);
		selectionListener = new CompareObjectSelectionListener(context);
		// The listener is assigned only after create and init. Until then it is null, which
		// refresh allows for.
		addSelectionChangedListener(selectionListener);
	}

	/**
	 * Returns filter of compare direction.
	 *
	 * @return filter of compare direction
	 */
	public CompareDirectionFilter getCompareDirectionFilter() {
		return compareDirectionFilter;
	}

	/**
	 * Returns filter of empty nodes.
	 *
	 * @return filter of empty nodes
	 */
	public HideEmptyNodesFilter getHideEmptyNodesFilter() {
		return hideEmptyNodesFilter;
	}

	/**
	 * Toggles compare enable property of the specified {@link IObjectDifference} instance.
	 *
	 * @param data
	 *            item to toggle
	 */
	public void compareEnabledStateChanged(IObjectDifference data) {
		SchemaCompareEditorInput input = context.get(SchemaCompareEditorInput.class);

		DbModelCollection<?> srcCollection = input.getSourceContainer().getCollection(data.getType());
		DbModelCollection<?> tgtCollection = input.getTargetContainer().getCollection(data.getType());

		// The toggle is allowed when the predicate accepts the input, or when the type's
		// collections on both sides have LOADED status; otherwise the call does nothing.
		if (new ValidConnectionsPredicate().test(input)
				|| (srcCollection.getStatus() == DbCollection.CollectionStatus.LOADED
						&& tgtCollection.getStatus() == DbCollection.CollectionStatus.LOADED)) {
			data.setCompareEnabled(!data.isCompareEnable());
			// refresh also re-sends the current selection, so the quick doc shows the new state.
			refresh();
		}
	}

	@Override
	protected void handleDispose(DisposeEvent event) {
		// Detached before the superclass disposes the viewer.
		removeSelectionChangedListener(selectionListener);
		super.handleDispose(event);
	}

	/**
	 * Creates a UI widget.
	 */
	private void create() {
		SchemaCompareEditorInput editorInput = context
				.get(SchemaCompareEditorInput.class);
		Tree tree = getTree();
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);

		String srcName = editorInput.getSrcModelName();
		// With no model name, the header falls back to the container name plus the connector name
		// in brackets, for example "SRC [conn]"; without a connector it is just the container
		// name.
		if (Str.isEmpty(srcName)) {
			srcName = new StringBuilder(String.valueOf(editorInput.getSourceContainer().getName()))
					.append(editorInput.getSourceConnector() == null
							? ""
							: new StringBuilder(" [").append(editorInput.getSourceConnector().getName())
									.append("]").toString())
					.toString();
		}
		// Uses the default source database image when the registry returns no image.
		Image srcImage = ImageRegistryWrapper.getImage(editorInput.getSrcImage());
		if (srcImage == null) {
			srcImage = ImageAdapter.DATABASE_SOURCE.getImage();
		}
		createColumn(srcName, srcImage);

		// Created with an empty header; its width comes from normalizeColumnsWitdh below.
		TreeColumn ctCol = createImageColumn("");

		String trgName = editorInput.getTgtModelName();
		if (Str.isEmpty(trgName)) {
			trgName = new StringBuilder(String.valueOf(editorInput.getTargetContainer().getName()))
					.append(editorInput.getTargetConnector() == null
							? ""
							: new StringBuilder(" [").append(editorInput.getTargetConnector().getName())
									.append("]").toString())
					.toString();
		}
		Image trgImage = ImageRegistryWrapper.getImage(editorInput.getTgtImage());
		if (trgImage == null) {
			trgImage = ImageAdapter.DATABASE_TARGET.getImage();
		}
		createColumn(trgName, trgImage);

		TreeColumn impCol = createImageColumn("Important");
		TreeColumn readCol = createImageColumn("Read");
		TreeColumn excludedCol = createImageColumn("Excluded");

		// The image columns were packed to their header text, and all of them get the widest
		// width. For example, widths 20, 70, 40 and 65 all become 70.
		normalizeColumnsWitdh(ctCol, impCol, readCol, excludedCol);

		TreeViewerColumn hiddenColumn = new TreeViewerColumn(this, SWT.NONE);
		// A zero-width column placed after every visible column.
		hiddenColumn.getColumn().setWidth(0);

		new CompareTreeViewerEditingSupport(this, context);

		// syncExec makes the connector's notifying thread wait until the refresh has run on the UI
		// thread.
		IObjectListener<? extends IModel> listener = e -> E4Services.getUISynchronize().syncExec(this::refresh);

		// A missing connector is skipped, as in the header names; the dispose listener removes
		// the same listener instance.
		if (editorInput.getSourceConnector() != null) {
			editorInput.getSourceConnector().addListener(listener);
		}
		if (editorInput.getTargetConnector() != null) {
			editorInput.getTargetConnector().addListener(listener);
		}
		getTree().addDisposeListener(e -> {
			if (editorInput.getSourceConnector() != null) {
				editorInput.getSourceConnector().removeListener(listener);
			}
			if (editorInput.getTargetConnector() != null) {
				editorInput.getTargetConnector().removeListener(listener);
			}
		});
	}

	private void normalizeColumnsWitdh(TreeColumn... columns) {
		int width = 0;
		for (TreeColumn col : columns) {
			// Starts at 0, so with no columns nothing changes.
			width = Math.max(width, col.getWidth());
		}

		for (TreeColumn col : columns) {
			col.setWidth(width);
		}
	}

	private TreeViewerColumn createColumn(String text, Image image) {
		TreeViewerColumn trclmnSource = new TreeViewerColumn(this, SWT.NONE);
		// Each text column starts 450 pixels wide; the tooltip repeats the header, which may be
		// cut off at that width.
		trclmnSource.getColumn().setWidth(450);
		trclmnSource.getColumn().setText(text);
		trclmnSource.getColumn().setImage(image);
		trclmnSource.getColumn().setToolTipText(text);
		return trclmnSource;
	}

	private TreeColumn createImageColumn(String toolTip) {
		TreeColumn col = new TreeViewerColumn(this, SWT.CENTER).getColumn();
		col.setText(toolTip);
		col.setAlignment(SWT.CENTER);
		col.setResizable(false);
		// Packs the column to its header text, which normalizeColumnsWitdh then compares.
		col.pack();
		return col;
	}

	@Override
	public CompareViewerContentProvider getContentProvider() {
		// The cast holds because setContentProvider rejects every other provider type.
		return (CompareViewerContentProvider) super.getContentProvider();
	}

	@Override
	public Object[] getFilteredChildren(Object parent) {
		// Made public so HideEmptyNodesFilter can read a node's filtered children.
		return super.getFilteredChildren(parent);
	}

	/**
	 * Viewer configuration.
	 */
	private void init() {
		setUseHashlookup(true);
		setAutoExpandLevel(1);
		// Must come before any input is set; the override below throws IllegalArgumentException
		// for other provider types.
		setContentProvider(new CompareViewerContentProvider(context));
		setLabelProvider(new CompareViewerLabelProvider(this, context));
		setComparator(new CompareViewerSorter());
		getTree().addMouseListener(new CompareTreeViewerMouseAdapter(this, context));
		getTree().addKeyListener(new CompareKeyAdapter());

		ColumnViewerToolTipSupport.enableFor(this);
	}

	@Override
	public synchronized void refresh() {
		// Skipped when the control is already disposed, since posted refreshes may run after the
		// tree is gone.
		if (!getControl().isDisposed()) {
			super.refresh();
			// Force to process state change
			Optional.ofNullable(selectionListener).ifPresent(
					l -> l.selectionChanged(new SelectionChangedEvent(this, getSelection())));
		}
	}

	/**
	 * Walks the tree depth-first in display order. A collapsed item adds its own data but not its
	 * children's.
	 */
	private void getExpandedTreeNodes(TreeItem[] items, List<Object> nodes) {
		for (TreeItem element : items) {
			nodes.add(element.getData());
			if (element.getExpanded()) {
				getExpandedTreeNodes(element.getItems(), nodes);
			}
		}
	}

	/**
	 * Returns the data of all visible tree nodes in display order.
	 *
	 * @return data of the visible tree nodes
	 */
	public List<Object> getExpandedTreeNodes() {
		List<Object> nodes = new ArrayList<>();
		getExpandedTreeNodes(getTree().getItems(), nodes);
		return nodes;
	}

	@Override
	public void setContentProvider(IContentProvider provider) {
		// only CompareViewerContentProvider is supported
		if (!(provider instanceof CompareViewerContentProvider)) {
			throw new IllegalArgumentException();
		}
		super.setContentProvider(provider);
	}

	@Override
	public void connectionStateChanged(boolean connected) {
		// asyncExec posts the refresh to the UI thread without blocking the caller; the disposal
		// check in refresh covers the case where the tree closes first.
		E4Services.getUISynchronize().asyncExec(this::refresh);
	}

}
