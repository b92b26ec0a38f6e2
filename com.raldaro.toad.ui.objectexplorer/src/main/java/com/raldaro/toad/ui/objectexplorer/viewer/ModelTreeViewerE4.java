/*
 * Shows the object tree of the current logged-on connector in a one-column grid tree viewer, and
 * ties its selection to a detail browser and to quick doc. When the input changes, the outgoing
 * connector's expanded paths and selection go into per-connector mementos, and the incoming
 * connector's saved state is reapplied. Each selection change schedules a background job that
 * resolves quick doc for the selected object and broadcasts an event when the job ends OK.
 * showModel turns an object into a list of labels and, on the UI thread, expands the tree label by
 * label and selects the last match. Mouse and key handlers set the showSelectionInDetail flag,
 * which gates post-selection events and is cleared after each one fires.
 */
package com.raldaro.toad.ui.objectexplorer.viewer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.threadpool.PrioritizedRunnable;
import com.raldaro.toad.core.threadpool.Priority;
import com.raldaro.toad.event.broker.EventBroker;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.prefs.EdgePreferences;
import com.raldaro.toad.ui.AbstractAfterSqlExecutionRefresher;
import com.raldaro.toad.ui.UIRegistry;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.IObjectExplorerPathsProvider;
import com.raldaro.toad.ui.nebula.FlatRenderedGridTreeViewer;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.objectexplorer.LabelFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ObjectExplorerDragListenerE4;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.ui.quickdoc.IModelQuickDocResolver;
import com.raldaro.toad.ui.quickdoc.QuickDocChangedEvent;
import com.raldaro.toad.ui.services.e4.EditorsFactory;
import com.raldaro.toad.ui.transfers.DboTransfer;
import com.raldaro.toad.ui.util.WidgetUtil;
import com.raldaro.toad.ui.util.adapters.MouseClickAdapter;
import com.raldaro.toad.ui.util.swt.KeyListenerBuilder;
import com.raldaro.toad.ui.viewer.IModelViewerE4;
import com.raldaro.toad.util.functions.ObjectConditionResolver;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.logging.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.inject.Inject;

import org.eclipse.core.commands.State;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.di.extensions.Preference;
import org.eclipse.e4.ui.di.UIEventTopic;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.PluginTransfer;
import org.eclipse.ui.part.ResourceTransfer;

/**
 * Injected fields and methods are filled after the constructor returns, so the constructor must
 * not touch context, ui, part, partService or editorsFactory.
 */
public class ModelTreeViewerE4 extends FlatRenderedGridTreeViewer implements IModelViewerE4 {
	@Inject
	private IEclipseContext context;
	/**
	 * Its value is cast to boolean on every read, so it must hold a non-null Boolean.
	 */
	private final State describeObjectState;

	@Inject
	private EditorsFactory editorsFactory;

	private final State linkWithEditorState;

	/**
	 * Handles clicks on the grid: single clicks may emit a post-selection event, and double clicks
	 * open the selected object in the detail browser.
	 */
	private final class MouseAdapter extends MouseClickAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// Mouse events can still arrive while the widget is being disposed.
			if (getGrid().isDisposed()) {
				return;
			}

			// A click outside every cell of a selected row, such as on the empty area below the
			// last row, is ignored.
			if (!selectionHasChanged(e)) {
				return;
			}

			if (getDisplayDescribeObjectEditor() || isLinkWithEditor()) {

				// Ctrl-click or Shift-click clears the flag, so extending a multi-selection emits
				// no post-selection event.
				processWhetherToShowSelection(e);
				if (showSelectionInDetail) {
					firePostSelectionChanged(new SelectionChangedEvent(ModelTreeViewerE4.this, getSelection()));
				}

			}
		}

		@Override
		public void mouseDoubleClicked(MouseEvent e) {
			// Clearing the flag here suppresses post-selection events until a later plain click or
			// key release sets it again.
			resetSelectionProcess();
			GridItem currentItem = (GridItem) getItemAt(new Point(e.x, e.y));
			// getItemAt gives null over empty space. A double click on a row outside the current
			// selection first selects that row's first cell, so the detail lookup below sees it.
			java.util.Optional.ofNullable(currentItem).ifPresent(this::changeSelectionIfDifferentItemClicked);

			// This opens the object only when the single selected row's first-column cell
			// vertically contains the click.
			showDboInDetailEditor(e);

		}

		private void changeSelectionIfDifferentItemClicked(GridItem ci) {
			if (!Stream.of(getGrid()
			                   .getSelection())
			           .anyMatch(i -> i == ci)) {
				getGrid().selectCell(new Point(0, ci.getRowIndex()));
			}
		}

		private void processWhetherToShowSelection(MouseEvent e) {
			// For example, a left click with Ctrl held gives false, as does any right click.
			boolean simpleMouseSelection = e.button == 1 && ((e.stateMask & SWT.CONTROL) != SWT.CONTROL)
					&& ((e.stateMask & SWT.SHIFT) != SWT.SHIFT);
			showSelectionInDetail = simpleMouseSelection;
		}

		/** Returns whether the mouse event lies within a cell of a selected item. */
		private boolean selectionHasChanged(MouseEvent e) {
			for (GridItem item : getGrid().getSelection()) {
				for (int i = 0; i < getGrid().getColumnCount(); ++i) {
					if (item.getBounds(i)
					        .contains(e.x, e.y)) {

						return true;
					}
				}
			}

			return false;
		}
	}

	/**
	 * A hidden system job that resolves quick doc for one object and sends a QuickDocChangedEvent
	 * when it finishes with OK.
	 */
	private final class SendQuickJobJob extends Job {
		private IDbo dbo;

		private SendQuickJobJob() {
			super("Updating quick doc...");

			setSystem(true);

			addJobChangeListener(new JobChangeAdapter() {
				@Override
				public void done(IJobChangeEvent event) {
					// This is an identity check, and it works because run returns the
					// Status.OK_STATUS constant itself.
					if (event.getResult() == Status.OK_STATUS) {
						EventBroker.getInstance()
						           .send(new QuickDocChangedEvent(quickDocResolver));
					}
				}
			});
		}

		/**
		 * Cancelling first drops a run that is still waiting, so rapid selection changes resolve
		 * only the newest object.
		 */
		public void doSchedule(IDbo dbo) {
			cancel();

			this.dbo = dbo;

			schedule();
		}

		@Override
		protected IStatus run(IProgressMonitor monitor) {
			// The resolver comes from the object's database system factory and is kept in the
			// shared field that inputChanged and the done listener read.
			quickDocResolver = DatabaseSystemUIFactories.getFactory(dbo)
			                                            .getQuickDocResolver();
			dbo.accept(quickDocResolver);

			// If the job was cancelled during the visit, CANCEL_STATUS is returned and the done
			// listener sends nothing.
			return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
		}
	}

	/**
	 * Walks the tree along a list of labels and selects the last match. It must run on the UI
	 * thread; showPath runs it with syncExec.
	 */
	private final class ShowModelRunnable implements Runnable {
		private final List<String> path;

		private ShowModelRunnable(List<String> path) {
			this.path = path;
		}

		/**
		 * Matches the model's display name first, then the item text. When object counts are
		 * shown, a trailing count is stripped, e.g. "Tables [12]" becomes "Tables". Returns null
		 * if nothing matches.
		 */
		private GridItem findItem(GridItem[] treeItems, String name) {
			for (GridItem item : treeItems) {

				String itemText = item.getText();

				if (item.getData() instanceof IModelNode) {
					IModelNode modelNode = (IModelNode) item.getData();

					if (DboNameFactory.createDisplayName(modelNode.getModel())
					                  .equals(name)) {
						return item;
					}
				}

				if (EdgePreferences.getInstance()
				                   .isObjectCount()) {
					itemText = itemText.replaceFirst("\\s*\\[\\d+\\]$", "");
				}
				if (itemText.equals(name)) {
					return item;
				}
			}

			return null;
		}

		@Override
		public void run() {
			Grid tree = getGrid();

			if (tree.isDisposed()) {
				return;
			}

			GridItem[] items = getGrid().getItems();
			GridItem item = null;
			// Each label is searched among the previous match's children. If a label is missing,
			// items stays unchanged, so for [A, B, C] with B absent, C is looked up among A's
			// children. If the final label is missing, item is null and nothing is selected.
			for (String itemLabel : path) {

				item = findItem(items, itemLabel);

				if (item != null) {
					// Intermediate matches are expanded one level so their child items exist for
					// the next lookup. The final match gets level 0.
					expandToLevel(getTreePathFromItem(item), path.indexOf(itemLabel) == (path.size() - 1) ? 0 : 1);
					items = item.getItems();
				}
			}

			if (item == null) {
				return;
			}

			setSelection(Collections.<Object> singletonList(item));
			IStructuredSelection selection = getSelection();
			// The event's source reports an empty selection and ignores listeners. The real
			// selection travels in the event itself, and the override below also schedules quick
			// doc from it.
			SelectionChangedEvent event = new SelectionChangedEvent(new ISelectionProvider() {
				@Override
				public void addSelectionChangedListener(ISelectionChangedListener listener) {
					//No listener needed
				}

				@Override
				public ISelection getSelection() {
					return StructuredSelection.EMPTY;
				}

				@Override
				public void removeSelectionChangedListener(ISelectionChangedListener listener) {
					//No listener needed
				}

				@Override
				public void setSelection(ISelection selection) {
					//No selection needed
				}
			}, selection);
			fireSelectionChanged(event);

		}
	}

	/**
	 * Saved tree state per connector. An entry is written only if the connector was connected when
	 * it was switched away from, and removed otherwise.
	 */
	private final Map<IConnector, TreeMemento> mementos = new HashMap<>();
	/**
	 * Written by the quick doc job's thread and read on the UI thread in inputChanged.
	 */
	IModelQuickDocResolver quickDocResolver;
	protected SendQuickJobJob sendQuickDocJob = new SendQuickJobJob();

	/**
	 * True only after a plain left click, or a key release while link or describe mode is on. Each
	 * fired post-selection event clears it.
	 */
	private boolean showSelectionInDetail = false;
	@Inject
	private UISynchronize ui;
	@Inject
	private MPart part;
	@Inject
	private EPartService partService;

	private final GridViewerColumn viewerColumn;

	public ModelTreeViewerE4(Composite parent, State linkWithEditorState, State describeObjectState) {
		super(parent, 8389378);

		this.linkWithEditorState = linkWithEditorState;
		this.describeObjectState = describeObjectState;

		Grid tree = getGrid();

		// The fill layout is applied to the parent composite, not only to the grid.
		GridLayoutFactory.fillDefaults()
		                 .applyTo(parent);
		// The single column is resized to its content after refreshes, expand, collapse and
		// resize.
		viewerColumn = createColumn(0);
		setLayoutListeners();
		getGrid().setLinesVisible(false);
		getGrid().setTreeLinesVisible(false);
		getGrid().setHeaderVisible(false);

		WidgetUtil.setCSSClass(tree, "ObjectExplorerTree");

		GridDataFactory.fillDefaults()
		               .grab(true, true)
		               .applyTo(tree);
		setContentProvider(new ModelContentProvider(this));
		setLabelProvider(new DecoratedModelTreeViewerLabelProvider());

		setComparator(new ModelComparator());
		setComparer(new ModelElementComparer());

		tree.addMouseListener(new MouseAdapter());
		// Enter opens the single selected object with no mouse-position check.
		tree.addKeyListener(KeyListenerBuilder.enterPressed(this::showDboInDetailEditor)
		                                      .build());
		tree.addKeyListener(new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				// Keyboard navigation in link or describe mode makes the next post-selection event
				// go out.
				if (getDisplayDescribeObjectEditor() || isLinkWithEditor()) {
					showSelectionInDetail = true;
				}
			}
		});
	}

	/**
	 * As an injected method this runs after field injection, so context is set. The drag listener
	 * is injected from the same context before it is registered.
	 */
	@Inject
	private void addDragSupport() {
		Transfer[] dragTypes = new Transfer[] { TextTransfer.getInstance(), PluginTransfer.getInstance(),
		                                        ResourceTransfer.getInstance(), DboTransfer.getInstance() };

		ObjectExplorerDragListenerE4 listener = new ObjectExplorerDragListenerE4(this);

		ContextInjectionFactory.inject(listener, context);

		addDragSupport(DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_DEFAULT, dragTypes, listener);
	}

	/**
	 * A null or logged-off connector gives an empty tree. The content provider's cache is then
	 * invalidated and the tree refreshed.
	 */
	public void changeConnector(IConnector connector) {
		setInput(connector != null && connector.isLoggedOn() ? connector : null);
		sizeColumn(viewerColumn);
		invalidate();
	}

	/**
	 * Selects the first top-level element when nothing is selected. An empty tree is left as is.
	 */
	private void ensureObjectIsSelected() {
		Grid tree = getGrid();

		if (tree.getSelectionCount() == 0 && tree.getItemCount() > 0) {
			GridItem item = tree.getItem(0);

			setSelection(new StructuredSelection(item.getData()));
		}
	}

	/**
	 * Post-selection events reach listeners only while the flag is set, and clearing it right
	 * after means one event per gesture.
	 */
	@Override
	protected void firePostSelectionChanged(SelectionChangedEvent event) {
		if (showSelectionInDetail) {
			super.firePostSelectionChanged(event);
			resetSelectionProcess();
		}
	}

	@Override
	protected void fireSelectionChanged(SelectionChangedEvent event) {
		super.fireSelectionChanged(event);

		// The event's selection must be a TreeSelection. An empty one gives a null first element,
		// so no quick doc is scheduled.
		Object firstElement = ((TreeSelection) event.getSelection()).getFirstElement();
		if (firstElement instanceof IModelNode) {
			IDbo model = ((IModelNode) firstElement).getModel();

			sendQuickDocJob.doSchedule(model);
		}
	}

	/**
	 * For IDboCollection this returns the list of selected elements; every other adapter type
	 * gives null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Class<T> adapter) {
		if (adapter == IDboCollection.class) {
			ISelection selection = getSelection();

			if (selection instanceof IStructuredSelection) {
				return (T) ((IStructuredSelection) selection).toList();
			}
		}

		return null;
	}

	@Override
	public ModelContentProvider getContentProvider() {
		return (ModelContentProvider) super.getContentProvider();
	}

	public boolean getDisplayDescribeObjectEditor() {
		return (boolean) describeObjectState.getValue();
	}

	private List<String> getPath(IDbo model) {
		// The connector's database system factory supplies a visitor that builds the object's list
		// of tree labels.
		IObjectExplorerPathsProvider provider = DatabaseSystemUIFactories.getFactory(model.getConnector())
		                                                                 .getObjectExplorerPathsProvider();

		model.accept(provider);
		return provider.getPath();
	}

	@Override
	public IStructuredSelection getSelection() {
		return (IStructuredSelection) super.getSelection();
	}

	@Override
	protected void handleDispose(DisposeEvent event) {
		super.handleDispose(event);

	}

	@Override
	protected void inputChanged(Object input, Object oldInput) {
		// Returning early for an unchanged input skips the save and restore of tree state.
		if (input == oldInput) {
			return;
		}

		// When a quick doc resolver is active, a QuickDocChangedEvent with no resolver is posted.
		if (quickDocResolver != null && quickDocResolver.isActive()) {
			EventBroker.getInstance()
			           .post(new QuickDocChangedEvent());
		}

		// Order matters: state is saved while the old items still exist, and restored only after
		// super has built the new input's items. Inputs are cast, so they must be IConnector or
		// null.
		saveState((IConnector) oldInput);

		super.inputChanged(input, oldInput);

		restoreState((IConnector) input);

		ensureObjectIsSelected();
	}

	public void invalidate() {
		getContentProvider().invalidate();

		refresh();
	}

	public boolean isLinkWithEditor() {
		return (boolean) linkWithEditorState.getValue();
	}

	@Inject
	@Optional
	private void linkDetailBrowser(@UIEventTopic("DETAIL_BROWSER/DBO_ACTIVATED") IDbo dbo) {
		// This is skipped while the tree has focus, so objects activated from the tree itself are
		// not revealed again.
		if (this.isLinkWithEditor() && !this.getControl()
		                                    .isFocusControl()) {
			java.util.Optional.ofNullable(dbo)
			                  .ifPresent(this::showModel);
		}
	}

	@Override
	public void refresh() {
		// Redraw is off during the refresh and column resize, and the finally block turns it back
		// on even if refresh throws.
		getGrid().setRedraw(false);
		try {
			super.refresh();
			sizeColumn(viewerColumn);
		} finally {
			getGrid().setRedraw(true);
		}
	}

	/**
	 * After refreshing the element, an IDbo is revealed when link mode is on, and an UpdatedModel
	 * from SQL execution is resolved and revealed.
	 */
	@Override
	public void refresh(Object model) {
		super.refresh(model);

		if (model instanceof IDbo) {
			if (isLinkWithEditor()) {
				showModel((IDbo) model);
			}
		} else if (model instanceof AbstractAfterSqlExecutionRefresher.UpdatedModel) {
			refreshCommand((AbstractAfterSqlExecutionRefresher.UpdatedModel) model);
		}
	}

	/**
	 * Resolves the object changed by executed SQL on the connector's background pool, then reveals
	 * it on the UI thread.
	 */
	private void refreshCommand(AbstractAfterSqlExecutionRefresher.UpdatedModel updatedModel) {
		IConnector connector = (IConnector) getInput();
		// Input is null whenever no logged-on connector is shown.
		if (connector == null) {
			return;
		}
		AbstractAfterSqlExecutionRefresher refresher = UIRegistry.getAfterSqlExecutionRefresher(connector);

		connector.runInBackground(new PrioritizedRunnable("After SQL Execution Refresher", Priority.NORMAL) {
			public void run() {
				IDbo dbo = refresher.findModel(connector, updatedModel);

				if (dbo != null) {
					// findModel runs off the UI thread, and showModel is posted back to it.
					// showModel's later syncExec then runs on the UI thread.
					ui.asyncExec(() -> showModel(dbo));
				}
			}
		});
	}

	private void resetSelectionProcess() {
		showSelectionInDetail = false;
	}

	/**
	 * For a connector seen for the first time, the first top-level item is expanded one level and
	 * selected. Otherwise the saved paths and selection are reapplied.
	 */
	private void restoreState(IConnector connector) {
		if (connector != null) {
			TreeMemento memento = mementos.get(connector);

			if (memento == null) {
				if (getGrid().getItems().length > 0) {
					GridItem item = getGrid().getItem(0);
					expandToLevel(getTreePathFromItem(item), 1);
					setSelection(Collections.<Object> singletonList(item));
				}
			} else {
				setExpandedTreePaths(memento.getExpandedTreePaths());
				// Setting the selection on the widget this way fires no events, so both events are
				// fired by hand below. The post-selection event still goes out only if the flag is
				// set.
				setSelectionToWidget(memento.getSelection(), false);

				ISelection sel = getSelection();
				SelectionChangedEvent event = new SelectionChangedEvent(new ISelectionProvider() {

					@Override
					public void addSelectionChangedListener(ISelectionChangedListener listener) {
						//No listener needed

					}

					@Override
					public ISelection getSelection() {
						return StructuredSelection.EMPTY;
					}

					@Override
					public void removeSelectionChangedListener(ISelectionChangedListener listener) {
						//No listener needed

					}

					@Override
					public void setSelection(ISelection selection) {
						//No selection needed

					}
				}, sel);
				fireSelectionChanged(event);
				firePostSelectionChanged(new SelectionChangedEvent(this, sel));

			}
		}
	}

	/**
	 * Only a connected connector is remembered, so reconnecting after a disconnect starts from the
	 * default state.
	 */
	private void saveState(IConnector connector) {
		if (connector != null) {
			if (connector.getStatus() == ConnectorStatus.CONNECTED) {
				TreePath[] treePaths = getExpandedTreePaths();
				ISelection selection = getSelection();

				mementos.put(connector, new TreeMemento(selection, treePaths));
			} else {
				mementos.remove(connector);
			}
		}
	}

	private void setLayoutListeners() {
		getGrid().addTreeListener(new TreeListener() {

			@Override
			public void treeCollapsed(TreeEvent e) {
				sizeColumn(viewerColumn);

			}

			@Override
			public void treeExpanded(TreeEvent e) {
				sizeColumn(viewerColumn);

			}

		});
		getGrid().addControlListener(new ControlListener() {

			// Resize events whose bounds equal the last ones handled skip the column resize.
			Rectangle previousBounds;

			@Override
			public void controlMoved(ControlEvent e) {
				//No need to do anything
			}

			@Override
			public void controlResized(ControlEvent e) {
				Rectangle newBounds = getGrid().getBounds();
				if (previousBounds == null || !previousBounds.equals(newBounds)) {

					sizeColumn(viewerColumn);
					previousBounds = newBounds;
				}
			}

		});
	}

	private void showDboInDetailEditor(MouseEvent e) {
		getSelectedDbo(isMouseEventWithinSelectedItemBounds(e)).ifPresent(this::showDboInDetailEditor);
	}

	/**
	 * Checks only the vertical position, strictly inside the first-column cell: for bounds y=40
	 * and height=20, e.y from 41 to 59 matches.
	 */
	private Predicate<? super IModelNode> isMouseEventWithinSelectedItemBounds(MouseEvent e) {
		return n -> {
			Rectangle bounds = ((GridItem) this.findItem(n)).getBounds(0);
			if (e.y > bounds.y && e.y < (bounds.y + bounds.height)) {
				return true;
			}
			return false;
		};
	}

	private void showDboInDetailEditor() {
		getSelectedDbo(n -> true).ifPresent(this::showDboInDetailEditor);
	}

	/**
	 * Opens the detail browser with SOURCE set to Explorer, then activates the injected part.
	 */
	private void showDboInDetailEditor(IDbo dbo) {
		editorsFactory.createDetailBrowser(dbo, Map.of("SOURCE", "Explorer"));
		partService.activate(part);
	}

	/**
	 * Yields the model only for exactly one selected IModelNode that is not a label folder, passes
	 * the predicate and has an open strategy. Otherwise it yields empty, including for
	 * multi-selections.
	 */
	private java.util.Optional<IDbo> getSelectedDbo(Predicate<? super IModelNode> predicate) {
		IStructuredSelection selection = getSelection();
		if (selection.size() == 1) {
			Object obj = selection.getFirstElement();
			return OptionalInstance.of(obj, IModelNode.class)
			                       .filter(this::notLabelfolder)
			                       .filter(predicate)
			                       .map(IModelNode::getModel)
			                       .filter(this::hasOpenStrategy);
		}
		return java.util.Optional.empty();
	}

	private boolean hasOpenStrategy(IDbo dbo) {
		if (DatabaseSystemUIFactories.getFactory(dbo)
		                             .getOpenStrategyFactory()
		                             .getStrategy(dbo) != null) {
			return true;
		}
		return false;
	}

	private boolean notLabelfolder(IModelNode node) {
		return !(node.getFolderStructure() instanceof LabelFolderStructure);
	}

	/**
	 * The path is built on the calling thread and passed to showPath only when validateChange
	 * holds for it.
	 */
	public void showModel(IDbo model) {
		ObjectConditionResolver.of(getPath(model), this::validateChange)
		                       .ifTrue(this::showPath);
	}

	private void showPath(List<String> path) {
		Logger.getLogger(getClass())
		      .debug("Selecting path: " + path);

		// syncExec blocks a background caller until the tree has been updated.
		ui.syncExec(new ShowModelRunnable(path));
	}

	/**
	 * The value is not read. Refreshing redraws labels with or without counts, and findItem reads
	 * the same preference.
	 */
	@Inject
	@Optional
	public void trackShowObjectsCount(@Preference(nodePath = "com.raldaro.toad", value = "com.raldaro.toad.objectCount") Boolean value) {
		refresh();
	}

	private boolean validateChange(List<String> path) {
		return validatePath(path);
	}

	/**
	 * Rejects an empty path, or the path of the object already selected. When the selection is not
	 * a ModelNode, the comparison path is empty, so any non-empty path passes.
	 */
	private boolean validatePath(List<String> path) {
		List<String> lastPath = OptionalInstance.of(getSelection().getFirstElement(), ModelNode.class)
		                                        .map(ModelNode::getModel)
		                                        .map(this::getPath)
		                                        .orElseGet(Collections::emptyList);

		if (path.isEmpty() || path.equals(lastPath)) {
			return false;
		}
		return true;
	}

}
