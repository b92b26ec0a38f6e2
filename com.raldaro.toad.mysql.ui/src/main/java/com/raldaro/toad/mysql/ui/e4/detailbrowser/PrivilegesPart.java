/*
 * Shows a detail-browser table of MySQL users for the selected object, with one column for each
 * privilege that applies at that object's privilege level. `_loadData` loads the object, its users
 * and the privilege collections at its level and every super level, then fills the shared content
 * list with either the users or a single loading placeholder. `_showData` then refreshes the
 * viewer from that list. Listeners on those same collections call `loadJob.reload` on any change
 * and are removed through `disposeActions`. `createContent` sets `privileges` and `filterPanel`
 * before `super.createContent` runs, and `createColumns` and `initTableViewer` read both of them.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser;

import com.raldaro.toad.core.license.feature.Feature;
import com.raldaro.toad.core.license.feature.FeatureContext;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.DboCollection;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.mysql.model.EMySqlPrivilegeLevel;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.ui.privilege.MySqlUserFilter;
import com.raldaro.toad.mysql.ui.providers.EMySqlAssignedPrivilege;
import com.raldaro.toad.mysql.ui.providers.MySqlPrivilegeNameColumnLabelProvider;
import com.raldaro.toad.mysql.ui.providers.MySqlPrivilegePrivilegeCellLabelProvider;
import com.raldaro.toad.ui.api.selectors.ModelChildrenSelector;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractTableViewerSubpart;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.filters.ViewerFilterPanel;
import com.raldaro.toad.ui.license.FeatureSupportUiHelper;
import com.raldaro.toad.ui.util.WidgetUtil;
import com.raldaro.toad.ui.util.viewer.TableViewerColumnSorter;
import com.raldaro.toad.ui.util.widget.factory.LayoutFactory;
import com.raldaro.toad.ui.viewer.SimpleTableContentProvider;
import com.raldaro.toad.ui.viewer.ViewerUtil;
import com.raldaro.toad.util.functions.Action;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.di.PersistState;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class PrivilegesPart extends AbstractTableViewerSubpart
    implements MySqlPrivilegeNameColumnLabelProvider.IPrivilegesLabelProviderData {
  /**
   * Key in the part's persisted state that holds the text filter value; `persistState` writes it
   * and `initTableViewer` restores it.
   */
  private static final String FILTER_VALUE = "FILTER_VALUE";
  /**
   * Base for the column sorters: it casts both compared rows to `IMySqlUser` and hands them to the
   * typed `doCompare` that subclasses implement.
   */
  private abstract class AbstractUserTableViewerColumnSorter extends TableViewerColumnSorter {
    public AbstractUserTableViewerColumnSorter(TableViewerColumn column) {
      super(column);
    }
    
    protected abstract int doCompare(IMySqlUser user1, IMySqlUser user2);

    @Override
    protected final int doCompare(Viewer viewer, Object e1, Object e2) {
      IMySqlUser user1 = (IMySqlUser) e1;
      IMySqlUser user2 = (IMySqlUser) e2;
      
      return doCompare(user1, user2);
    }
  }

  /**
   * When enabled through the part's transient state, hides users that hold no
   * privilege on the current object.
   */
  private class FilteredUnprivilegedFilter extends ViewerFilter {

    /**
     * Reads the flag that `initTableViewer` stores as `FALSE`; the result is unboxed in `select`,
     * so the flag must be in the transient data before filtering runs.
     */
    private Boolean isFilterUnprivileged() {
      return (Boolean) part.getTransientData().get(FILTER_UNPRIVILEGED_STATE);
    }

    @Override
    public boolean select(Viewer viewer, Object parentElement, Object element) {
      // With no object selected there is nothing to hold privileges on, so every row is kept.
      if (!getDbo().isPresent()) {
        return true;
      }
      if (isFilterUnprivileged()) {
        if (element instanceof IMySqlUser) {
          IMySqlUser user = (IMySqlUser) element;
          // A user passes only when its assigned-privilege state over the part's whole privilege
          // list is `LEVEL`, `LEVEL_AND_INHERITED` or `INHERITED`; any other state hides it.
          // Non-user rows, such as the loading placeholder, always pass.
          switch (EMySqlAssignedPrivilege.getAssignedPrivileges(user, getDbo().get(), PrivilegesPart.this.privileges)) {
            case LEVEL:
            case LEVEL_AND_INHERITED:
            case INHERITED:
              return true;
            default:
              return false;
          }
        } else {
          return true;
        }
      } else {
        return true;
      }
    }
  }

  private class ModelCollectionWithReferencedCollectionsContentProvider extends SimpleTableContentProvider {

    @Override
    public Object[] getElements(Object inputElement) {
      // The input is the `content` list given to `setInput` in `initTableViewer`, so the array is
      // sized from that same list.
      return ((List) inputElement).toArray(new Object[PrivilegesPart.this.content.size()]);
    }
    
  }

  /**
   * Orders users by their assigned state for the one privilege of its column.
   */
  private final class PrivilegeTableViewerColumnSorter extends AbstractUserTableViewerColumnSorter {
    private final MySqlPrivilegeList privilege;

    PrivilegeTableViewerColumnSorter(TableViewerColumn column, MySqlPrivilegeList privilege) {
      super(column);
      this.privilege = privilege;
    }

    @Override
    protected int doCompare(IMySqlUser user1, IMySqlUser user2) {
      // Without a selected object, every pair of users compares as equal.
      return getDbo().map(d -> doCompare(user1, user2, d)).orElse(0);
    }

    private Integer doCompare(IMySqlUser user1, IMySqlUser user2, IDbo dbo) {
      EMySqlAssignedPrivilege privileges1 = EMySqlAssignedPrivilege.getAssignedPrivilege(user1, dbo, privilege);
      EMySqlAssignedPrivilege privileges2 = EMySqlAssignedPrivilege.getAssignedPrivilege(user2, dbo, privilege);
      // When both users have the same state for this privilege, the user name decides, so rows
      // with equal states still get a fixed order.
      int result = EMySqlAssignedPrivilege.compare(privileges1, privileges2);
      if (result == 0) {
        result = user1.getName().compareTo(user2.getName());
      }
      return result;
    }
  }

  private final class UserNameTableViewerColumnSorter extends AbstractUserTableViewerColumnSorter {
    public UserNameTableViewerColumnSorter(TableViewerColumn column) {
      super(column);
    }
    
    @Override 
    protected int doCompare(IMySqlUser user1, IMySqlUser user2) {
      return user1.getName().compareTo(user2.getName());
    }
  }

  /**
   * Key into the part's transient data for the unprivileged-users filter flag.
   */
  public static String FILTER_UNPRIVILEGED_STATE = "FILTER_UNPRIVILEGED_STATE";
  private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.mysql.privileges.popup";
  /**
   * Viewer input shared with `_loadData`, which clears and refills it: it holds either the loaded
   * users or one `LoadingCollectionsObject`.
   */
  private final List<Object> content = new ArrayList<>();
  @Inject 
  private IEventBroker eventBroker;
  /**
   * Feature and database system that `doRefresh` checks before reloading anything.
   */
  final FeatureContext featureContext = new FeatureContext(Feature.PRIVILEGES, DatabaseSystem.MYSQL);
  @Inject 
  private FeatureSupport featureSupport;
  private ViewerFilterPanel filterPanel;
  @Inject 
  private EModelService modelService;
  /**
   * Privileges applicable at the object's level, in the order returned by the level; each one
   * becomes a column.
   */
  private List<MySqlPrivilegeList> privileges;
  
  @Inject
  private IEclipseContext e4context;

  @Override
  public void _loadData(IProgressMonitor monitor) {
    // Each input is loaded first, so the `isLoaded` checks below see the result of these calls.
    getDbo().ifPresent(ILoadable::load);
    getUsers().load();
    getReferencedModelCollections().forEach(ILoadable::load);

    content.clear();
    AtomicBoolean isFocused = new AtomicBoolean(false);
    // The focus state can only be read on the UI thread, so it is fetched through `syncExec`; it
    // chooses critical over preferred asynchronous resolution.
    syncExec(() -> isFocused.set(viewer.getControl().isFocusControl()));
    
    boolean loading = false;
    IDboCollection<?>elements = getUsers();
    // Queues every unloaded collection and keeps `loading` true once any is unloaded. For example,
    // with users loaded and one referenced collection not loaded, `loading` ends true and
    // `content` holds only the placeholder.
    loading = asyncResolveCollectionIfNeeded(loading, elements, isFocused.get());
    for (IDboCollection<?> referencedCollection : getReferencedModelCollections()) {
      loading = asyncResolveCollectionIfNeeded(loading, referencedCollection, isFocused.get());
    }
    if (loading) {
      content.add(new LoadingCollectionsObject());
    } else if (elements.isLoaded()) {
      content.addAll(elements.getModels());
    } else {
      IDbo d = elements.getParent();
      if (d != null) {
        if (isFocused.get()) {
          d.getConnector().asyncResolveCollectionCritical(elements);
        } else {
          d.getConnector().asyncResolveCollectionPreferred(elements);
        }
        content.add(new LoadingCollectionsObject());
      } else {
        content.addAll(elements.getModels());
      }
    }
  }

  @Override
  protected void _showData(ISelection selection) {
    // Refreshing re-runs the filters and comparator over `content`; the columns are then packed to
    // their new contents.
    viewer.refresh();
    ViewerUtil.packAllColumns(viewer.getTable(), -1);
  }

  @Override
  protected void _showLoadingData() {
    
  }

  /**
   * Returns `loading || !collection.isLoaded()`, so `loading` stays true across calls. An unloaded
   * collection is queued for asynchronous resolution only when it has a parent object. For
   * example, `loading = false` with a loaded collection returns `false`.
   */
  private boolean asyncResolveCollectionIfNeeded(boolean loading, IDboCollection<?>collection, boolean isFocused) {
    boolean loadCollection = false;
    if (!collection.isLoaded()) {
      loadCollection = true;
      IDbo d = collection.getParent();
      if (d != null) {
        if (isFocused) {
          d.getConnector().asyncResolveCollectionCritical(collection);
        } else {
          d.getConnector().asyncResolveCollectionPreferred(collection);
        }
      }
    }
    if (loading || loadCollection) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  protected void attachInputListeners() {
    super.attachInputListeners();
    
    // Any change to the users or to a privilege collection re-runs the load, and each removal is
    // queued in `disposeActions` so no listener stays on the model collections.
    ICollectionListener usersListener = event -> loadJob.reload();
    getUsers().addListener(usersListener);
    disposeActions.add((Action) () -> getUsers().removeListener(usersListener));
    
    getReferencedModelCollections().forEach(c-> {
      ICollectionListener listener = event -> loadJob.reload();
      c.addListener(listener);
      disposeActions.add((Action) () -> c.removeListener(listener));
    });
  }

  @Override
  protected void createColumns(TableViewer viewer) {
    TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
    column.getColumn().setText("User Name");
    column.setLabelProvider(new MySqlPrivilegeNameColumnLabelProvider(this));
    final TableViewerColumn nameColumn = column;
    
    // Each privilege column gets a cell label provider and a sorter bound to that privilege. Every
    // `setComparator` call replaces the one before it on the viewer.
    for (MySqlPrivilegeList privilege : privileges) {
      column = new TableViewerColumn(viewer, SWT.NONE);
      column.getColumn().setText(privilege.toString());
      column.setLabelProvider(new MySqlPrivilegePrivilegeCellLabelProvider(() -> getDbo(), privilege));
      viewer.setComparator(new PrivilegeTableViewerColumnSorter(column, privilege));
    }
    // The name sorter goes on the user-name column; after the loop, column holds the last
    // privilege column.
    final TableViewerColumnSorter comparator = new UserNameTableViewerColumnSorter(nameColumn);
    viewer.setComparator(comparator);
    // On every selection change, it asks the toolbar to update its enablement through the event
    // broker, then passes the selection to `preserveSelection`.
    viewer.addSelectionChangedListener(event -> {
        eventBroker.send("org/eclipse/e4/ui/renderer/requestEnablementUpdate",
            new ModelChildrenSelector(part.getToolbar(), modelService));

        preserveSelection(event.getSelection());
    });
  }

  @Override
  protected void createContent(Composite composite, ESelectionService selectionService) {
    // Filled before `super.createContent` because `createColumns` iterates it; with no object the
    // level falls back to `GLOBAL`.
    privileges = new ArrayList<>();
    for (MySqlPrivilegeList privilege : getPrivilegeLevel().getAllLevelApplicablePrivileges()) {
      privileges.add(privilege);
    }
    filterPanel = this.initFilterPanel(composite);
    super.createContent(composite, selectionService);
  }

  @Override
  protected void initPartContext(IEclipseContext partContext) {
    super.initPartContext(partContext);
    // Registers this part in its context so it can be looked up by class.
    partContext.set(PrivilegesPart.class, this);
  }

  
  @Override
  public void doRefresh() {
    // When the feature check fails, nothing is reloaded.
    if (!FeatureSupportUiHelper.featureAvailableCheck(featureContext, e4context, featureSupport)) {
      return;
    }
    // Marks the inputs for lazy reload; the listeners from `attachInputListeners` then trigger the
    // load job.
    getDbo().ifPresent(ILoadable::reloadLazy);
    getUsers().reloadLazy();
    getReferencedModelCollections().forEach(ILoadable::reloadLazy);
  }
  
  @Override
  public Optional<IDbo> getPrivilegeDbo() {
    return getDbo();
  }

  private EMySqlPrivilegeLevel getPrivilegeLevel() {
    // An absent object maps to `GLOBAL`.
    return getDbo().map(EMySqlPrivilegeLevel::getLevel).orElse(EMySqlPrivilegeLevel.GLOBAL);
  }
  
  @Override
  public List<MySqlPrivilegeList> getPrivileges() {
    return this.privileges;
  }
  
  /**
   * Collects, from the object's database model, the collection for the privilege type of the
   * object's level followed by one for each super level; it is empty when no object is selected.
   * These collections are loaded, resolved and watched alongside the users.
   */
  private Collection<IDboCollection<?>> getReferencedModelCollections() {
    ArrayList<IDboCollection<?>> collections = new ArrayList<>();

    getDbo().ifPresent(dbo -> {
      IDbo dbModel = dbo.getDbModel();
      collections.add(dbModel.getCollection(getPrivilegeLevel().getPrivilegeType()));
      for (EMySqlPrivilegeLevel level : getPrivilegeLevel().getAllSuperLevels()) {
        collections.add(dbModel.getCollection(level.getPrivilegeType()));
      }
    });

    return collections;
  }  
  
  /**
   * Only `IMySqlUser` elements are copied, so a selected placeholder row is skipped.
   */
  public List<IMySqlUser> getSelectedUsers() {
    List<IMySqlUser> users = new ArrayList<>();
    Iterator<?> it = viewer.getStructuredSelection().iterator();
    
    while (it.hasNext()) {
      InstanceOfConditionResolver.isInstanceOf(it.next(), IMySqlUser.class, users::add);
    }
    
    return users;
  }
  
  /**
   * An empty collection stands in when no object is selected, so loading and listener code needs
   * no null checks.
   */
  private IDboCollection<IMySqlUser> getUsers() {
    if (getDbo().isPresent()) {
      return getDbo().get().getDbModel().getCollection(ModelType.USER);
    } else {
      return DboCollection.empty();
    }
  }

  private ViewerFilterPanel initFilterPanel(Composite container) {
    Composite filterComposite = new Composite(container, SWT.FLAT);
    // One-column grid with a 5-pixel margin on each side.
    GridLayout filterGridLayout = LayoutFactory.createGridLayout(1, 0, 0, 0, 0);
    filterGridLayout.marginTop = 5;
    filterGridLayout.marginBottom = 5;
    filterGridLayout.marginLeft = 5;
    filterGridLayout.marginRight = 5;
    filterComposite.setLayout(filterGridLayout);
    WidgetUtil.setCSSClass(filterComposite, "ObjectExplorerFilterPanelComposite");

    GridData layoutData = new GridData(SWT.FILL, SWT.TOP, true, false);
    filterComposite.setLayoutData(layoutData);
    return new ViewerFilterPanel(filterComposite);
  }

  @PersistState
  private void persistState() {
    // Saves the current text filter so `initTableViewer` can restore it the next time the part
    // opens.
    this.part.getPersistedState().put(FILTER_VALUE, this.filterPanel.getFilterValue());
  }

  @Override
  protected void initTableViewer(TableViewer viewer) {
    viewer.setContentProvider(new ModelCollectionWithReferencedCollectionsContentProvider());
    // Installs a plain comparator, which any later `setComparator` call on this viewer replaces.
    viewer.setComparator(new ViewerComparator());
    ColumnViewerToolTipSupport.enableFor(viewer);
    viewer.addFilter(new FilteredUnprivilegedFilter());
    viewer.setInput(this.content);
    this.filterPanel.register(viewer, new TViewerFilter[] { new MySqlUserFilter() });
    // Restores the saved filter text only when some value was persisted.
    Optional.ofNullable(this.part.getPersistedState().get(FILTER_VALUE)).ifPresent(this.filterPanel::setFilterValue);
    // The unprivileged filter starts off, and this stored value is what
    // `FilteredUnprivilegedFilter` reads.
    part.getTransientData().put(FILTER_UNPRIVILEGED_STATE, Boolean.FALSE);
    menuService.registerContextMenu(viewer.getControl(), POPUP_MENU_ID);
  }
}
