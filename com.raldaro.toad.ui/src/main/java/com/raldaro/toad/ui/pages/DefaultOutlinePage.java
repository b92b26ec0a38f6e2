/*
 * Abstract outline view that shows the IOutlineNode tree from an IOutlineProvider in a
 * single-column grid tree. createControl must run before anything else, because it restores the
 * sort toggle, builds the widgets, binds the tree selection to the provider, loads the first input
 * and, when possible, subscribes to database model events. A model change goes through refreshJob,
 * and handleRefresh or updateOutline schedules UpdateOutlineJob. That job reads nodes off the UI
 * thread and swaps them into the tree inside a syncExec. dispose saves the sort toggle into the
 * part state, removes listeners and disposes the outer composite.
 */
package com.raldaro.toad.ui.pages;

import com.raldaro.toad.core.DbModelEvent;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.IDbModelListener;
import com.raldaro.toad.ui.api.outline.IOutlineContentProvider;
import com.raldaro.toad.ui.api.outline.IOutlinePage;
import com.raldaro.toad.ui.api.outline.IOutlineProvider;
import com.raldaro.toad.ui.detailbrowser.outline.IOutlineNode;
import com.raldaro.toad.ui.jobs.IRefreshable;
import com.raldaro.toad.ui.jobs.RefreshUIJob;
import com.raldaro.toad.ui.nebula.FlatRenderedGridTreeViewer;
import com.raldaro.toad.ui.services.IConnectorSupplier;
import com.raldaro.toad.ui.util.e4.E4HandlerUtil;
import com.raldaro.toad.ui.util.swt.KeyListenerBuilder;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Optional;
import java.util.function.Predicate;

import javax.inject.Inject;

import org.eclipse.core.commands.IStateListener;
import org.eclipse.core.commands.State;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.ui.di.UISynchronize;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ITreeViewerListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeExpansionEvent;
import org.eclipse.jface.viewers.TreeNode;
import org.eclipse.jface.viewers.TreeNodeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridViewerColumn;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

public abstract class DefaultOutlinePage implements IOutlinePage, IDbModelListener, IRefreshable {

  /**
   * Flat tree with both scroll bars and multi-selection.
   */
  private static final int TREE_STYLE = SWT.FLAT | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI;

  /**
   * Key under which the sort toggle value is kept in the part's persisted state; createControl
   * reads it and disposeSort writes it.
   */
  private static final String SORT_STATE = "SORT_STATE";

  private GridViewerColumn column;

  private Composite control;

  @Inject
  private UISynchronize ui;

  private FlatRenderedGridTreeViewer treeViewer;

  private State sortState;

  private MPart part;

  protected IOutlineProvider outlineProvider;

  /**
   * Re-sorts the tree whenever the sort toggle flips; it is held in a field so that disposeSort
   * can remove this same instance.
   */
  private final IStateListener shortStateListener = (state, o) -> getTreeViewer().refresh();

  /**
   * Background job whose run only calls setOutlineInput; the widget work is then moved to the UI
   * thread by updateInput.
   */
  private final class UpdateOutlineJob extends Job {

    private UpdateOutlineJob() {
      super("Updating outline...");
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
      setOutlineInput();
      return Status.OK_STATUS;
    }
  }

  private final Job updateJob = new UpdateOutlineJob();

  protected final RefreshUIJob refreshJob = new RefreshUIJob("Refreshing Outline View", this);

  /**
   * With the toggle off, every pair compares equal, so the tree keeps the provider's order. With
   * it on, two outline nodes compare by plain text ignoring case, so "emp" sorts before "Orders".
   * Any other pair falls back to the default comparison. sortState must already exist, and
   * createControl sets it before installing the comparator.
   */
  protected final ViewerComparator outlineNodeComparator = new ViewerComparator() {

    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
      if (!(Boolean) sortState.getValue()) {
        return 0;
      }
      if (e1 instanceof IOutlineNode && e2 instanceof IOutlineNode) {
        final IOutlineNode r1 = (IOutlineNode) e1;
        final IOutlineNode r2 = (IOutlineNode) e2;
        return String.CASE_INSENSITIVE_ORDER.compare(r1.getText().getString(), r2.getText().getString());
      }
      return super.compare(viewer, e1, e2);
    }
  };

  /**
   * The provider may be null; every use goes through getOutlineProvider, so the input, focus and
   * listener steps are then skipped.
   */
  public DefaultOutlinePage(IOutlineProvider outlineProvider) {
    this.outlineProvider = outlineProvider;
  }

  /**
   * Overridable hook that builds the one-column, margin-free panel holding the tree and makes it
   * fill its cell.
   */
  protected Composite createContentPanel(Composite parent) {
    Composite content = new Composite(control, SWT.FLAT);
    content.setLayout(LayoutFactory.createGridLayout(1, 0, 0, 0, 0, 0, 0));
    content.setLayoutData(new GridData(GridData.FILL_BOTH));
    return content;
  }

  @Override
  public void createControl(Composite parent, MPart part, ECommandService commandService) {
    this.part = part;
    // Restores the sort toggle from the part state; when nothing has been saved it defaults to
    // false, which means unsorted.
    sortState = E4HandlerUtil.restoreCommandToggleState(commandService, "toad.edge.outline.sort",
                                                        part.getPersistedState(), SORT_STATE,
                                                        Boolean.FALSE);
    sortState.addListener(shortStateListener);

    control = new Composite(parent, SWT.FLAT);
    control.setLayout(LayoutFactory.createGridLayout(1, 0, 1, 0, 0, 0, 0));
    control.setBackground(LayoutFactory.getColor(22));
    GridDataFactory.fillDefaults().grab(true, true).applyTo(control);

    Composite content = createContentPanel(control);

    treeViewer = createTreeViewer(content, TREE_STYLE);

    treeViewer.getGrid().setLayoutData(new GridData(GridData.FILL_BOTH));
    // The comparator is installed before the first input, so the initial fill is already sorted.
    getTreeViewer().setComparator(outlineNodeComparator);

    DataBindingContext bindingContext = new DataBindingContext();
    // Two-way binding: selecting a row updates the provider's observable, and a change to that
    // observable selects the row.
    bindingContext.bindValue(ViewerProperties.singleSelection().observe(treeViewer), outlineProvider.getOutlineSelectionObservable(), new UpdateValueStrategy(),
                             new UpdateValueStrategy());

    setOutlineFocusPolicy();
    getTreeViewer().setContentProvider(new TreeNodeContentProvider());
    getTreeViewer().setLabelProvider(getLabelProvider());

    // Every level auto-expands, so each new input appears fully open.
    getTreeViewer().setAutoExpandLevel(AbstractTreeViewer.ALL_LEVELS);
    setOutlineInput();
    getTreeViewer().refresh();

    // Model events are subscribed to only when the provider also implements IConnectorSupplier and
    // its connector is logged on; otherwise the outline updates only on explicit refresh calls.
    OptionalInstance.ofOptional(getOutlineProvider(), IConnectorSupplier.class)
                    .map(IConnectorSupplier::getConnector)
                    .filter(IConnector::isLoggedOn)
                    .map(IConnector::getModel)
                    .ifPresent(m -> m.addDbModelListener(this));
  }

  /**
   * The viewer subclass builds its items directly through createChildren; the single column is
   * kept in a field so that later resizes can target it.
   */
  protected FlatRenderedGridTreeViewer createTreeViewer(Composite content, int treeStyle) {
      final FlatRenderedGridTreeViewer viewer = new FlatRenderedGridTreeViewer(content, treeStyle) {
         @Override
         protected void internalInitializeTree(Control tree) {
            this.createChildren(tree);
         }

      };
    column = viewer.createColumn(0);
    Grid grid = viewer.getGrid();
    grid.setLinesVisible(false);
    grid.setTreeLinesVisible(false);
    grid.setHeaderVisible(false);
    GridDataFactory.fillDefaults().grab(true, true).applyTo(grid);
    // The column is refit after each expand or collapse, so its width follows the rows that are
    // visible.
    viewer.addTreeListener(new ITreeViewerListener() {
          @Override
          public void treeCollapsed(TreeExpansionEvent event) {
            viewer.sizeColumn(column);
          }

          @Override
          public void treeExpanded(TreeExpansionEvent event) {
            viewer.sizeColumn(column);
          }
        });
    return viewer;
  }

  @Override
  public void dispose() {
    // The sort state is saved before part is cleared, because disposeSort needs the part to
    // persist the value.
    Optional.ofNullable(sortState).ifPresent(this::disposeSort);
    part = null;
    // The listener is removed without the logged-on check used when adding it.
    OptionalInstance.ofOptional(getOutlineProvider(), IConnectorSupplier.class)
                    .map(IConnectorSupplier::getConnector)
                    .map(IConnector::getModel)
                    .ifPresent(c -> c.removeDbModelListener(this));
    Optional.ofNullable(getControl()).ifPresent(Widget::dispose);
  }

  /**
   * Stores the toggle as its string form, such as "true", and skips saving when no part is set.
   */
  private void disposeSort(State sort) {
    if (part != null) {
      part.getPersistedState().put(SORT_STATE, sort.getValue().toString());
    }
    sort.removeListener(shortStateListener);
    sort.dispose();
  }

  @Override
  public Composite getControl() {
    return control;
  }

  protected StyledCellLabelProvider getLabelProvider() {
    return new LProvider();
  }

  private Optional<IOutlineProvider> getOutlineProvider() {
    return Optional.ofNullable(outlineProvider);
  }

  public FlatRenderedGridTreeViewer getTreeViewer() {
    return treeViewer;
  }

  @Override
  public void handleRefresh() {
    updateOutline();
  }

  /**
   * Model events are not applied directly; they go through refreshJob.
   */
  @Override
  public void modelChanged(DbModelEvent e) {
    refreshJob.refresh();
  }

  /**
   * A double-click and the Enter key both hand focus to the provider.
   */
  private void setOutlineFocusPolicy() {
    Grid grid = getTreeViewer().getGrid();
    grid.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseDoubleClick(MouseEvent e) {
        enterPressed();
      }
    });
    grid.addKeyListener(KeyListenerBuilder.enterPressed(this::enterPressed).build());
  }
  
  private void enterPressed() {
    getOutlineProvider().ifPresent(IOutlineProvider::setFocus);
  }

  /**
   * Empty when the tree is not built yet or its grid is disposed, so late job runs do nothing.
   */
  private Optional<Grid> getGrid() {
    return Optional.ofNullable(treeViewer).map(GridTreeViewer::getGrid)
        .filter(Predicate.not(Widget::isDisposed));
  }
  
  private void setOutlineInput() {
    getOutlineProvider().map(IOutlineContentProvider::getOutlineNodes).ifPresent(this::updateInput);
  }

  /**
   * Called on the job thread. Arrays compare by identity here, so any new array instance from the
   * provider replaces the input. syncExec blocks the job until the UI thread has finished the
   * swap.
   */
  private void updateInput(TreeNode[] nodes) {
    if (treeViewer == null) {
      return;
    }
    if (!nodes.equals(treeViewer.getInput())) {
      ui.syncExec(() -> getGrid().ifPresent((final Grid grid) -> this.updateInput(nodes, grid)));
    }
  }

  /**
   * Redraw is off for the whole batch, and the finally block turns it back on even if a step
   * throws. The selection is cleared so that no node from the old input stays selected, and the
   * column is refit to the new rows.
   */
  private void updateInput(TreeNode[] nodes, Grid grid) {
    grid.setRedraw(false);
    try {
      treeViewer.setInput(nodes);
      treeViewer.expandAll();
      treeViewer.setSelection(StructuredSelection.EMPTY);
      treeViewer.sizeColumn(column);
    } finally {
      grid.setRedraw(true);
    }
  }

  /**
   * Calls update outline job
   */
  public void updateOutline() {
    // Cancelling before scheduling merges calls that arrive while a run is pending into one
    // update.
    updateJob.cancel();
    updateJob.schedule();
  }

  /**
   * Draws each IOutlineNode with its image and styled text. Other elements get empty text and no
   * image. The StyledString is also stored on the grid item under "cell_styled_string_key".
   */
  private final class LProvider extends StyledCellLabelProvider {

    @Override
    public void update(ViewerCell cell) {
      cell.setImage(getImage(cell.getElement()));
      StyledString text = getStyledText(cell.getElement());
      cell.setText(text.toString());
      cell.setStyleRanges(text.getStyleRanges());
      cell.getItem().setData("cell_styled_string_key", text);
    }

    private StyledString getStyledText(Object element) {
      return OptionalInstance.of(element, IOutlineNode.class)
          .map(IOutlineNode::getText)
          .orElseGet(StyledString::new);
    }

    private Image getImage(Object element) {
      return OptionalInstance.of(element, IOutlineNode.class)
          .map(IOutlineNode::getImage)
          .orElseGet(() -> null);
    }
  }
}
