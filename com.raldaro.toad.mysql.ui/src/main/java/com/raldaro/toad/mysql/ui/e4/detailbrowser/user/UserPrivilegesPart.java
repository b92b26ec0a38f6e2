package com.raldaro.toad.mysql.ui.e4.detailbrowser.user;

import com.raldaro.toad.concurrent.atomic.AtomicConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.threadpool.Priority;
import com.raldaro.toad.dbmodel.mysql.impl.mysql.MySqlUserUtils;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.LoadType;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.mysql.core.ql.MySqlQueryLibrary;
import com.raldaro.toad.mysql.model.IMySqlColumnPrivilege;
import com.raldaro.toad.mysql.model.IMySqlDbPrivilege;
import com.raldaro.toad.mysql.model.IMySqlPrivilege;
import com.raldaro.toad.mysql.model.IMySqlProxyPrivilege;
import com.raldaro.toad.mysql.model.IMySqlRoutinePrivilege;
import com.raldaro.toad.mysql.model.IMySqlTablePrivilege;
import com.raldaro.toad.mysql.model.IMySqlUser;
import com.raldaro.toad.mysql.model.MySqlPrivilegeList;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegeTreeItem;
import com.raldaro.toad.ui.api.selectors.ModelChildrenSelector;
import com.raldaro.toad.ui.detailbrowser.IRefreshablePart;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractTreeSubpart;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.viewer.tree.AbstractLoadableTree;
import com.raldaro.toad.ui.viewer.tree.TreeLoadRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * The user privileges view.
 */
public class UserPrivilegesPart extends AbstractTreeSubpart implements IRefreshablePart {
  /**
   * MySQL - Select Current User query ID.
   */
  private static final String MYSQL_SELECT_CURRENT_USER = "MYSQL_SELECT_CURRENT_USER";
  /**
   * MySQL - User Privileges - Popup Menu ID.
   */
  private static final String CONTEXT_MENU_ID = "com.raldaro.edge.detailbrowser.mysql.user.privileges.popup";
  /**
   * An event broker used to request update of the toolbar when the selection changes in the view.
   */
  @Inject
  private IEventBroker eventBroker;
  /**
   * A model service used to get toolbar.
   */
  @Inject
  private EModelService modelService;
  /**
   * MySQL - User Privileges Tree instance.
   *
   * @see MySqlUserPrivilegeTree
   */
  private MySqlUserPrivilegeTree privilegeTree;

  /**
   * Builds the privilege tree of the presented user.
   */
  private class MySqlPrivilegeTreeLoadRunnable extends TreeLoadRunnable<MySqlPrivilegeTreeItem> {

    private static final String ROUTINE_TYPE_PROCEDURE = "PROCEDURE";

    private MySqlPrivilegeTreeLoadRunnable(AbstractLoadableTree<MySqlPrivilegeTreeItem> loadableTree) {
      super("Loading...", Priority.PREFERRED, false, loadableTree);
    }

    /**
     * Creates column node in the tree hierarchy.
     *
     * @param parentItem - the parent node in the tree.
     * @param priv       - {@link IMySqlColumnPrivilege} instance.
     *
     * @return a new or existing node in the tree.
     */
    private final MySqlPrivilegeTreeItem addColumnNode(MySqlPrivilegeTreeItem parentItem, IMySqlColumnPrivilege priv) {
      // get Columns node
      MySqlPrivilegeTreeItem rootItem = getItem(parentItem, "Columns", MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.COLUMNS);

      // get column node
      return getItem(rootItem, priv.getColumnName(), MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.COLUMN);
    }

    /**
     * Creates database privilege node under the parent node.
     *
     * @param parentItem - the parent node in the tree.
     * @param priv       - {@link IMySqlDbPrivilege} instance.
     *
     * @return a new or existing node in the tree.
     */
    private MySqlPrivilegeTreeItem addDatabaseNode(MySqlPrivilegeTreeItem parentItem, IMySqlDbPrivilege priv) {
      // get the Databases node
      MySqlPrivilegeTreeItem dtbRootItem = getItem(parentItem, "Databases", MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.DATABASES);

      // get the database node

      return getItem(dtbRootItem, MySqlUserUtils.removeEscapeCharacters(priv.getDbName()), MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.DATABASE);
    }

    /**
     * Creates proxied user node under the parent node.
     *
     * @param parentItem - the parent node in the tree.
     *
     * @return a new or existing node in the tree.
     */
    private MySqlPrivilegeTreeItem addProxiedUserNode(MySqlPrivilegeTreeItem parentItem) {
      return getItem(parentItem, "Privileges Taken from Users (by Proxy Privilege)", MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.PROXIED_USERS);
    }

    /**
     * Creates proxy user's node under the parent node.
     *
     * @param parentItem - the parent node in the tree.
     *
     * @return a new or existing node in the tree.
     */
    private MySqlPrivilegeTreeItem addProxyUserNode(MySqlPrivilegeTreeItem parentItem) {
      return getItem(parentItem, "Privileges Given to Users (by Proxy Privilege) ", MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.PROXY_USERS);
    }

    /**
     * Creates routine node under the parent node.
     *
     * @param parentItem - the parent node in the tree.
     * @param priv       - {@link IMySqlRoutinePrivilege} instance.
     *
     * @return a routine node.
     */
    private MySqlPrivilegeTreeItem addRoutineNode(MySqlPrivilegeTreeItem parentItem, IMySqlRoutinePrivilege priv) {
      // get the Procedures/Functions node
      String routineLabel = String.format("%s%s", priv.getRoutineType().substring(0, 1).toUpperCase(), priv.getRoutineType().substring(1).toLowerCase()) + "s"; //$NON-NLS-1$
      MySqlPrivilegeTreeItem rootItem = getItem(parentItem, routineLabel, getRoutinesNodeType(priv));

      // get the Procedure or the Function node
      return getItem(rootItem, priv.getRoutineName(), getRoutineNodeType(priv));
    }

    /**
     * Creates table node under the parent node.
     *
     * @param parentItem - the parent node in the tree.
     * @param priv       - {@link IMySqlTablePrivilege} instance.
     *
     * @return a table node.
     */
    private MySqlPrivilegeTreeItem addTableNode(MySqlPrivilegeTreeItem parentItem, IMySqlTablePrivilege priv) {
      // get the Tables & Views node
      MySqlPrivilegeTreeItem tablesRootItem = getItem(parentItem, "Tables & Views", MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.TABLES_VIEWS);

      // get the Table node
      return getItem(tablesRootItem, priv.getTableName(), MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.TABLE_VIEW);
    }

    /**
     * Creates wildcard database privilege node under the parent node.
     *
     * @param parentItem - the parent node in the tree.
     * @param priv       - {@link IMySqlDbPrivilege} instance.
     *
     * @return a new or existing node in the tree.
     */
    private MySqlPrivilegeTreeItem addWildcardDatabaseNode(MySqlPrivilegeTreeItem parentItem, IMySqlDbPrivilege priv) {
      // get Wildcard Database Matches node
      MySqlPrivilegeTreeItem dtbRootItem = getItem(parentItem, "Wildcard Database Matches", MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.WILDCARD_DATABASES);

      // get Wildcard Database node
      return getItem(dtbRootItem, MySqlUserUtils.removeEscapeCharacters(priv.getDbName()), MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.WILDCARD_DATABASE);
    }

    /**
     * Assigns the redundant definitions to the given nodes and all their descendants.
     *
     * @param children - the privilege tree items.
     */
    private void assignRedundantLevels(List<MySqlPrivilegeTreeItem> children) {
      // Runs after the whole tree is built, because a node's redundancy is derived from privileges
      // on its ancestors, which must already be present.
      for (MySqlPrivilegeTreeItem treeItem : children) {
        treeItem.setRedundantLevels(getDuplicitPrivileges(treeItem));
        assignRedundantLevels(treeItem.getChildren());
      }
    }

    /**
     * Creates column privilege nodes under the parent node.
     *
     * @param serverItem - the parent node in the tree.
     */
    private void createColumnPrivilegeItems(MySqlPrivilegeTreeItem serverItem) {
      IDboCollection<IMySqlColumnPrivilege> c = getLoadableTree().getUser().getCollection(ModelType.COLUMN_PRIVILEGE);
      for (IMySqlColumnPrivilege priv : c) {
        // Column privileges are nested database, then table, then column. getItem reuses existing
        // nodes, so column entries share the table node created for table privileges.
        MySqlPrivilegeTreeItem dtbNode = addDatabaseNode(serverItem, priv);
        MySqlPrivilegeTreeItem tableNode = addTableNode(dtbNode, priv);
        MySqlPrivilegeTreeItem columnNode = addColumnNode(tableNode, priv);
        columnNode.addChildren(new MySqlPrivilegeTreeItem(priv));
      }
    }

    /**
     * Creates database privilege nodes under the parent node.
     *
     * @param serverItem - the parent node in the tree.
     */
    private void createDatabasePrivilegeItems(MySqlPrivilegeTreeItem serverItem) {
      IDboCollection<IMySqlDbPrivilege> c = getLoadableTree().getUser().getCollection(ModelType.DATABASE_PRIVILEGE);
      for (IMySqlDbPrivilege priv : c) {
        // Database privileges are split between two groups: plain names here and wildcard names
        // under the wildcard group, so each privilege appears in exactly one of them.
        if (!MySqlUserUtils.isWildcard(priv.getDbName())) {
          MySqlPrivilegeTreeItem dtbNode = addDatabaseNode(serverItem, priv);
          dtbNode.addChildren(new MySqlPrivilegeTreeItem(priv));
        }
      }
    }

    /**
     * Creates nodes of the users whose privileges the presented user takes by proxy.
     *
     * @param serverItem - the parent node in the tree.
     */
    private void createProxiedUserPrivilegeItems(MySqlPrivilegeTreeItem serverItem) {
      for (IMySqlProxyPrivilege priv : getProxyUserPrivileges()) {
        MySqlPrivilegeTreeItem proxiedNode = addProxiedUserNode(serverItem);
        proxiedNode.addChildren(new MySqlPrivilegeTreeItem(getProxiedUserDisplayName(priv), MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.PROXIED_USER, priv));
      }
    }

    private void createProxyUserPrivilegeItems(MySqlPrivilegeTreeItem serverItem) {
      for (IMySqlProxyPrivilege priv : getProxiesUserPrivileges()) {
        MySqlPrivilegeTreeItem proxyUsers = addProxyUserNode(serverItem);
        proxyUsers.addChildren(new MySqlPrivilegeTreeItem(priv.getParentName(), getProxyPrivilegeType(priv), priv));
      }
    }

    /**
     * Creates routine privilege nodes under the parent node.
     *
     * @param serverItem - the parent node in the tree.
     */
    private void createRoutinePrivilegeItems(MySqlPrivilegeTreeItem serverItem) {
      IDboCollection<IMySqlRoutinePrivilege> c = getLoadableTree().getUser().getCollection(ModelType.ROUTINE_PRIVILEGE);
      for (IMySqlRoutinePrivilege priv : c) {
        MySqlPrivilegeTreeItem dtbNode = addDatabaseNode(serverItem, priv);
        MySqlPrivilegeTreeItem routineNode = addRoutineNode(dtbNode, priv);
        routineNode.addChildren(new MySqlPrivilegeTreeItem(priv));
      }
    }

    /**
     * Creates server privilege nodes of the presented user.
     *
     * @param parentItem - the parent node in the tree.
     *
     * @see IMySqlUser
     */
    private void createServerPrivilegeItems(MySqlPrivilegeTreeItem parentItem) {
      IDboCollection<IMySqlPrivilege> c = getLoadableTree().getUser().getCollection(ModelType.USER_PRIVILEGE);
      for (IMySqlPrivilege priv : c) {
        MySqlPrivilegeTreeItem serverItem = new MySqlPrivilegeTreeItem(priv);
        parentItem.addChildren(serverItem);
      }
    }

    /**
     * Creates table privilege nodes under the parent node.
     *
     * @param serverItem - the parent node in the tree.
     */
    private void createTablePrivilegeItems(MySqlPrivilegeTreeItem serverItem) {
      IDboCollection<IMySqlTablePrivilege> c = getLoadableTree().getUser().getCollection(ModelType.TABLE_PRIVILEGE);
      for (IMySqlTablePrivilege priv : c) {
        MySqlPrivilegeTreeItem dtbNode = addDatabaseNode(serverItem, priv);
        MySqlPrivilegeTreeItem tableNode = addTableNode(dtbNode, priv);
        tableNode.addChildren(new MySqlPrivilegeTreeItem(priv));
      }
    }

    /**
     * Creates wildcard database privilege nodes under the parent node.
     *
     * @param serverItem - the parent node in the tree.
     */
    private void createWildcardDatabasePrivilegeItems(MySqlPrivilegeTreeItem serverItem) {
      IDboCollection<IMySqlDbPrivilege> c = getLoadableTree().getUser().getCollection(ModelType.DATABASE_PRIVILEGE);
      for (IMySqlDbPrivilege priv : c) {
        if (MySqlUserUtils.isWildcard(priv.getDbName())) {
          MySqlPrivilegeTreeItem dtbNode = addWildcardDatabaseNode(serverItem, priv);
          dtbNode.addChildren(new MySqlPrivilegeTreeItem(priv));
        }
      }
    }

    /**
     * Looks for redundant definitions within the union of objects and privilege.
     *
     * @param treeItem - a privilege tree item.
     *
     * @return the parents nodes containing the same non obsolete privilege.
     */
    private String getDuplicitPrivileges(MySqlPrivilegeTreeItem treeItem) {
      StringBuilder sb = new StringBuilder();
      IMySqlPrivilege currentPriv = treeItem.getPrivilege();

      // Object and label nodes carry no privilege, so they get an empty redundancy string rather
      // than being compared.
      if (currentPriv == null)
        return ""; // No privilege at this level.

      MySqlPrivilegeTreeItem currentItem = treeItem.getParent();

      while (currentItem != null) {
        List<MySqlPrivilegeTreeItem> children = currentItem.getChildren();

        for (MySqlPrivilegeTreeItem currentPrivilege : children) {
          // The check compares the outer node, not the child, so the whole level holding the
          // item's own siblings is skipped and only ancestor levels are searched for a matching
          // privilege.
          if (currentItem == treeItem.getParent())
            continue;

          // Only PRIVILEGE leaves hold a privilege, so the type test comes first and the nested
          // getPrivilege() is only reached for those leaves.
          if (MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.PRIVILEGE.equals(currentPrivilege.getNodeType()) &&
              currentPriv.getPrivilege().equals(currentPrivilege.getPrivilege().getPrivilege()))
            sb.append(currentItem.getDisplayName() + ", "); //$NON-NLS-1$
        }
        currentItem = currentItem.getParent();
      }
      // Trims the trailing ", " separator; for example "Server, mydb, " becomes "Server, mydb". An
      // empty builder yields "", which the tooltip treats as no redundancy.
      return sb.length() > 0 ? sb.toString().substring(0, sb.lastIndexOf(",")) : sb.toString(); //$NON-NLS-1$
    }

    /**
     * Gets the object node. The node is added to the parent node if doesn't exist.
     *
     * @param parentItem - the parent node in the tree.
     * @param nodeLabel  - the node label
     * @param nodeType   - {@link MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType}
     *
     * @return a node representing an object (server, database, table,...)
     */
    private final MySqlPrivilegeTreeItem getItem(MySqlPrivilegeTreeItem parentItem, String nodeLabel, MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType nodeType) {
      MySqlPrivilegeTreeItem labelNode = null;

      for (MySqlPrivilegeTreeItem child : parentItem.getChildren()) {
        // PRIVILEGE leaves are excluded so that an object node is never matched against a
        // privilege leaf with the same display name. If several children match, the last one wins.
        if (!child.getNodeType().equals(MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.PRIVILEGE) &&
                                   child.getDisplayName().equals(nodeLabel)) {
          labelNode = child;
        }
      }

      // A missing object node is created once and reused by later calls, so privileges on the same
      // database or table merge under a single node.
      if (labelNode == null) {
        labelNode = new MySqlPrivilegeTreeItem(nodeLabel, nodeType);
        parentItem.addChildren(labelNode);
      }

      return labelNode;
    }

    @Override
    protected MySqlUserPrivilegeTree getLoadableTree() {
      return (MySqlUserPrivilegeTree) super.getLoadableTree();
    }

    private String getProxiedUserDisplayName(IMySqlProxyPrivilege priv) {
      if (priv.isProxyAllUsers())
        return "Default Proxy User";
      else
        return priv.getProxiedUserName() + '@' + priv.getProxiedHost();
    }

    private List<IMySqlProxyPrivilege> getProxiesUserPrivileges() {
      List<IMySqlProxyPrivilege> proxiedPrivileges = new ArrayList<IMySqlProxyPrivilege>();

      // Scans every proxy privilege on the user's parent and keeps those whose proxied user and
      // host equal the presented user, meaning others may proxy as this user.
      IDboCollection<IMySqlProxyPrivilege> c = getLoadableTree().getUser().getParent().getCollection(ModelType.PROXY_PRIVILEGE);

      for (IMySqlProxyPrivilege proxiedPrivilege : c) {
        if (getLoadableTree().getUser().getUserName().equals(proxiedPrivilege.getProxiedUserName()) && getLoadableTree().getUser().getHost().equals(proxiedPrivilege.getProxiedHost())) {
          proxiedPrivileges.add(proxiedPrivilege);
        }
      }
      return proxiedPrivileges;
    }

    private MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType getProxyPrivilegeType(IMySqlProxyPrivilege priv) {
      if (priv.isProxyAllUsers())
        return MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.PROXY_USERS;
      else
        return MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.PROXY_USER;
    }

    private List<IMySqlProxyPrivilege> getProxyUserPrivileges() {
      List<IMySqlProxyPrivilege> proxyPrivileges = new ArrayList<IMySqlProxyPrivilege>();

      // Keeps proxy privileges granted to the presented user, meaning this user may act as the
      // listed proxied users.
      IDboCollection<IMySqlProxyPrivilege> c = getLoadableTree().getUser().getParent().getCollection(ModelType.PROXY_PRIVILEGE);

      for (IMySqlProxyPrivilege proxyPrivilege : c) {
        if (getLoadableTree().getUser().getUserName().equals(proxyPrivilege.getUserName()) && getLoadableTree().getUser().getHost().equals(proxyPrivilege.getHost())) {
          proxyPrivileges.add(proxyPrivilege);
        }
      }
      return proxyPrivileges;
    }

    private MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType getRoutineNodeType(IMySqlRoutinePrivilege priv) {
      return isProcedure(priv) ? MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.PROCEDURE : MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.FUNCTION;
    }

    private MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType getRoutinesNodeType(IMySqlRoutinePrivilege priv) {
      return isProcedure(priv) ? MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.PROCEDURES : MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.FUNCTIONS;
    }

    /**
     * It is important if the current logged in user has default (*.*) proxy privilege with grant option in case of need
     * to grant a new user default proxy privilege. Only a user with default (*.*) proxy privilege and grant option can
     * grant a new user default proxy privilege. It is not possible to grant GRANT OPTION if the user does not have it.
     *
     * @return whether the current logged in user has default (*.*) proxy privilege with grant option
     */
    private boolean hasCurrentUserDefaultProxyPrivilegeWithGrantOption() {
      IDboCollection<IMySqlProxyPrivilege> c = getLoadableTree().getUser().getParent().getCollection(ModelType.PROXY_PRIVILEGE);
      for (IMySqlProxyPrivilege privilege : c) {
        if (isDefaultProxyPrivilege(privilege) && isProxyPrivilegeOfCurrentUser(privilege)) {
          if (privilege.withGrant())
            return true;
        }
      }
      return false;
    }

    private boolean isDefaultProxyPrivilege(IMySqlProxyPrivilege privilege) {
      // A default proxy privilege has an empty proxied user and an empty proxied host; both must
      // be empty.
      if ("".equals(privilege.getProxiedUserName()) && "".equals(privilege.getProxiedHost())) //$NON-NLS-1$ //$NON-NLS-2$
        return true;
      return false;
    }

    private boolean isProcedure(IMySqlRoutinePrivilege priv) {
      return ROUTINE_TYPE_PROCEDURE.equals(priv.getRoutineType());
    }

    private boolean isProxyPrivilegeOfCurrentUser(IMySqlProxyPrivilege privilege) {
      // Matches only PROXY privileges held by the logged-in user, so loadTree must set the current
      // user name and host before this is called.
      if (privilege.getPrivilege() == MySqlPrivilegeList.PROXY && privilege.getUserName().equals(getPrivilegeTree().getCurrentUserName())
              && privilege.getHost().equals(getPrivilegeTree().getCurrentHost()))
        return true;
      return false;
    }

    @Override
    protected void
            loadTree() {

      // If the current-user query returns no row, the tree is emptied and nothing is built.
      String currentUser = queryCurrentUser();
      if (currentUser == null)
      {
        getLoadableTree().getRootNodes().clear();
        return;
      }
      // Index 0 of the parsed pair is taken as the user name and index 1 as the host.
      String[] parsedCurrentUser = MySqlUserUtils.parseUserNameHost(currentUser);
      getPrivilegeTree().setCurrentUserName(parsedCurrentUser[0]);
      getPrivilegeTree().setCurrentHost(parsedCurrentUser[1]);
      // Needs the current user name and host set just above, because the check compares against
      // them.
      getPrivilegeTree().setLoggedUserDefaultProxyWithGrantOption(hasCurrentUserDefaultProxyPrivilegeWithGrantOption());

      // make sure all privilege collections are loaded before building the tree
      for (IDboCollection<?> collection : collections) {
        collection.load(LoadType.LOAD);
      }

      // Every branch hangs under a single "Server" node. Building all branches first and adding
      // the root last means viewers never see a half-built tree.
      MySqlPrivilegeTreeItem serverLabelItem = new MySqlPrivilegeTreeItem("Server",
              MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.SERVER);
      createServerPrivilegeItems(serverLabelItem);
      createDatabasePrivilegeItems(serverLabelItem);
      createTablePrivilegeItems(serverLabelItem);
      createColumnPrivilegeItems(serverLabelItem);
      createRoutinePrivilegeItems(serverLabelItem);
      createWildcardDatabasePrivilegeItems(serverLabelItem);
      createProxyUserPrivilegeItems(serverLabelItem);
      createProxiedUserPrivilegeItems(serverLabelItem);

      // Redundancy is computed only after all create methods have run, so every ancestor level is
      // already present.
      assignRedundantLevels(serverLabelItem.getChildren());
      getLoadableTree().getRootNodes().add(serverLabelItem);
    }

    /**
     * Executes {@code MYSQL_SELECT_CURRENT_USER} query to get the currently connected user name.
     *
     * @return the MySQL String representation of the currently connected user {@code user_name@host}.
     */
    private String queryCurrentUser() {
      // The dataset is closed by try-with-resources. Any failure, checked or not, is rethrown
      // unchanged through sneakyRethrow.
      try (IDataset ds = getLoadableTree().getUser().getConnector().getExecutorPool().fetch(new Executable(MySqlQueryLibrary.query(MYSQL_SELECT_CURRENT_USER)), ExecutorOperationPriority.UI_OPERATION)) {
        if (ds.next()) {
          return ds.getString(0);
        }
        return null;
      } catch (Throwable e) {
        throw sneakyRethrow(e);
      }
    }

    @Override
    protected void refreshViewer() {
      // The load may finish after the part's control is disposed, so the refresh is skipped in
      // that case.
      if (!viewer.getControl().isDisposed()) {
        viewer.refresh();
        viewer.revealPreservedExpandedElements();
        viewer.revealPreservedSelection();
      }
    }

    /**
     * Rethrows the given throwable unchanged, without declaring checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
      // The unchecked cast lets checked exceptions escape without being declared. The declared
      // return type only lets callers write "throw sneakyRethrow(e)".
      throw (T) thrown;
    }

  }

  /**
   * Label provider for Privileges will return styled StyledString for the combined Object column.
   */
  private class MySqlPrivilegeTreeLabelProvider extends StyledCellLabelProvider {

    /** Position of DUPLICIT_PRIVILEGES column in MySQL Privileges table. */
    private static final int DUPLICIT_PRIVILEGES_COLUMN_INDEX = 1;

    /** Position of OBJECT_NAME column in MySQL Privileges table. */
    private static final int OBJECT_NAME_COLUMN_INDEX = 0;

    private final StyledString.Styler boldStyler = new StyledString.Styler() {
      @Override
      public void applyStyles(TextStyle textStyle) {
        textStyle.font = JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
      }
    };

    private final StyledString getStyledColumnText(MySqlPrivilegeTreeItem element) {
      StyledString text = new StyledString();
      text.append(element.getDisplayName(),
          element.getNodeType().equals(MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType.PRIVILEGE) ?
              boldStyler :
              null);
      return text;
    }

    @Override
    public Image getToolTipImage(Object object) {
      if (object instanceof MySqlPrivilegeTreeItem) {
        MySqlPrivilegeTreeItem privTreeItem = (MySqlPrivilegeTreeItem) object;
        return MySqlPrivilegeTreeItem.getImageByNodeType(privTreeItem).getImage();
      } else {
        return super.getToolTipImage(object);
      }
    }

    @Override
    public String getToolTipText(Object element) {
      if (element instanceof MySqlPrivilegeTreeItem) {
        MySqlPrivilegeTreeItem privTreeItem = (MySqlPrivilegeTreeItem) element;
        String displayName = privTreeItem.getDisplayName();
        String redundantLevels = privTreeItem.getRedundantLevels();
        // Without redundant levels, the tooltip shows just the name. Otherwise the name is
        // followed by a second line listing the redundant levels.
        if (redundantLevels == null || "".equals(redundantLevels)) {
          return displayName;
        } else {
          return String.format("%s%n%s (%s)", displayName, "Redundant Definitions", redundantLevels);
        }
      } else {
        return ""; //$NON-NLS-1$
      }
    }

    @Override
    public void update(ViewerCell cell) {
      Object o = cell.getElement();
      // The placeholder shown during loading fills only the object column; the redundancy cell
      // stays empty.
      if (o instanceof LoadingCollectionsObject) {
        if (cell.getColumnIndex() == OBJECT_NAME_COLUMN_INDEX) {
          cell.setText("Loading...");
          cell.setImage(ImageAdapter.LOADING.getImage());
        }
      } else {
        // Every element other than the loading placeholder is assumed to be a tree item.
        MySqlPrivilegeTreeItem element = (MySqlPrivilegeTreeItem) cell.getElement();
        switch (cell.getColumnIndex()) {
          case DUPLICIT_PRIVILEGES_COLUMN_INDEX:
            updateDuplicitPrivilegesCell(cell, element);
            break;
          case OBJECT_NAME_COLUMN_INDEX:
            updateObjectNameCell(cell, element);
            break;
          default:
            break;
        }
      }
    }

    /**
     * Sets duplicit privilege redundant levels to the redundant definitions column cell.
     *
     * @param cell    - the cell within the privilege tree column.
     * @param element - the element, {@link MySqlPrivilegeTreeItem} instance.
     */
    private void updateDuplicitPrivilegesCell(ViewerCell cell, MySqlPrivilegeTreeItem element) {
      cell.setText(element.getRedundantLevels());
    }

    /**
     * Sets privilege object name to the combined object name column cell.
     *
     * @param cell    - the cell within the privilege tree column.
     * @param element - the element, {@link MySqlPrivilegeTreeItem} instance.
     */
    private void updateObjectNameCell(ViewerCell cell, MySqlPrivilegeTreeItem element) {
      StyledString text = getStyledColumnText(element);
      cell.setImage(MySqlPrivilegeTreeItem.getImageByNodeType(element).getImage());
      cell.setText(text.getString());
      cell.setStyleRanges(text.getStyleRanges());
    }

  }

  /**
   * Orders privilege items by privilege, other items by node type, and equal ones alphabetically by display name.
   */
  private class MySqlUserPrivilegeComparator extends ViewerComparator {

    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
      MySqlPrivilegeTreeItem item1 = (MySqlPrivilegeTreeItem) e1;
      MySqlPrivilegeTreeItem item2 = (MySqlPrivilegeTreeItem) e2;
      int result;

      // Two privilege leaves are ordered by the ordinal of their privilege; all other pairs by
      // node type ordinal. A tie in either case falls back to the display name.
      if (item1.getPrivilege() != null && item2.getPrivilege() != null) {
        result = Integer.compare(item1.getPrivilege().getPrivilege().ordinal(), item2.getPrivilege().getPrivilege().ordinal());
      } else {
        result = Integer.compare(item1.getNodeType().ordinal(), item2.getNodeType().ordinal());
      }

      if (result == 0) {
        result = item1.getDisplayName().compareTo(item2.getDisplayName());
      }

      return result;
    }

  }

  /**
   * Provides the detail browser view with the privilege tree items. Schedules loading of the tree if necessary.
   */
  private class MySqlUserPrivilegeDetailTreeItemContentProvider implements ITreeContentProvider {

    /** The current input of the viewer. */
    private AbstractLoadableTree<?> loadableTree;

    @Override
    public void dispose() {
      // do nothing
    }

    @Override
    public Object[] getChildren(Object parentElement) {
      // The tree input and the loading placeholder never expand.
      if ((parentElement instanceof AbstractLoadableTree) || (parentElement instanceof LoadingCollectionsObject)) {
        return new Object[0];
      } else {
        return ((MySqlPrivilegeTreeItem) parentElement).getChildren().toArray();
      }
    }

    @Override
    public Object[] getElements(Object inputElement) {
      if (inputElement instanceof AbstractLoadableTree) {
        AbstractLoadableTree<?> inputElementTree = (AbstractLoadableTree<?>) inputElement;
        // Until the collections are loaded and the tree is initialized, a load is scheduled (only
        // if one is not already resolving) and a placeholder is shown.
        if (inputElementTree.isLoaded() && inputElementTree.isInitialized()) {
          return inputElementTree.getRootNodes().toArray();
        } else {
          if (!inputElementTree.getTreeLoadRunnable().isResolving()) {
            inputElementTree.getTreeLoadRunnable().schedule(inputElementTree.getConnector());
          }
          return new Object[] { new LoadingCollectionsObject() };
        }
      } else {
        // Assumes that any other input is already an Object array.
        return (Object[]) inputElement;
      }
    }

    @Override
    public Object getParent(Object element) {
      if ((element instanceof AbstractLoadableTree) || (element instanceof LoadingCollectionsObject)) {
        return null;
      } else {
        MySqlPrivilegeTreeItem item = (MySqlPrivilegeTreeItem) element;
        // Root items report the viewer input as their parent so that reveal and expand can walk up
        // to it.
        if (item.getParent() == null) {
          return loadableTree;
        }
        return item.getParent();
      }
    }

    @Override
    public boolean hasChildren(Object element) {
      if (element instanceof LoadingCollectionsObject) {
        return false;
      } else if (element instanceof AbstractLoadableTree) {
        return false;
      } else {
        return ((MySqlPrivilegeTreeItem) element).hasChildren();
      }
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
      if (newInput instanceof AbstractLoadableTree) {
        loadableTree = (AbstractLoadableTree<?>) newInput;
      } else {
        loadableTree = null;
      }
    }

  }

  /**
   * Tree describing MySQL user privileges.
   */
  public class MySqlUserPrivilegeTree extends AbstractLoadableTree<MySqlPrivilegeTreeItem> {
    /**
     * Specifies whether the current logged in user has default proxy privilege with grant option. It is used when
     * granting privileges to other users. Only user with this privilege can provide default proxy privilege with grant
     * option.
     */
    private boolean hasLoggedUserDefaultProxyWithGrantOption;

    /**
     * A user with global privileges granted that will appear as root node in the privileges tree.
     */
    private final IMySqlUser user;

    /**
     * User name of the currently logged in user. It is not the same as the presented user.
     */
    private String currentUserName;

    /**
     * Host of the currently logged in user.
     */
    private String currentHost;

    /**
     * Creates the privilege tree of the given user.
     */
    public MySqlUserPrivilegeTree(IMySqlUser user) {
      this.user = user;
    }

    @Override
    public IConnector getConnector() {
      // If no database object is present, the returned connector is whatever an empty
      // AtomicConnector holds.
      AtomicConnector cn = new AtomicConnector();
      getDbo().ifPresent(dbo -> cn.set(dbo.getConnector()));
      return cn.get();
    }

    public String getCurrentHost() {
      return currentHost;
    }

    public String getCurrentUserName() {
      return currentUserName;
    }

    /**
     * Returns presented user.
     *
     * @return {@link IMySqlUser}
     */
    public IMySqlUser getUser() {
      return user;
    }

    public boolean hasLoggedUserDefaultProxyWithGrantOption() {
      return hasLoggedUserDefaultProxyWithGrantOption;
    }

    @Override
    public boolean isLoaded() {
      // The tree counts as loaded only when every privilege collection is loaded, so an empty list
      // counts as loaded.
      for (IDboCollection<?> privilegeModelCollection : collections) {
        if (!(privilegeModelCollection.isLoaded())) {
          return false;
        }
      }
      return true;
    }

    public void setCurrentHost(String currentHost) {
      this.currentHost = currentHost;
    }

    public void setCurrentUserName(String currentUserName) {
      this.currentUserName = currentUserName;
    }

    public void setLoggedUserDefaultProxyWithGrantOption(boolean hasLoggedUserDefaultProxyWithGrantOption) {
      this.hasLoggedUserDefaultProxyWithGrantOption = hasLoggedUserDefaultProxyWithGrantOption;
    }
  }

  @Override
  protected void _loadData(IProgressMonitor monitor) {
    // Clearing the tree forces getPrivilegeTree to build a new tree and load runnable for the
    // current object.
    privilegeTree = null;
    getPrivilegeTree();
  }

  @Override
  protected void _showData(ISelection selection) {
    viewer.setInput(privilegeTree);
  }

  @Override
  protected void _showLoadingData() {}

  @Override
  protected void createContent(Composite composite, ESelectionService selectionService) {
    super.createContent(composite, selectionService);

    // Set sorter
    viewer.setComparator(new MySqlUserPrivilegeComparator());

    // Set tool tip
    viewer.getControl().setToolTipText("");
    // Blanking the control's own tooltip first keeps it from showing on top of the per-cell
    // tooltips enabled here.
    ColumnViewerToolTipSupport.enableFor(viewer);

    // Create context menu
    menuService.registerContextMenu(viewer.getControl(), CONTEXT_MENU_ID);

    // On every selection change, a toolbar enablement update is requested so that toolbar actions
    // follow the selected privileges.
    viewer.addSelectionChangedListener(event -> eventBroker.send(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC, new ModelChildrenSelector(part.getToolbar(), modelService)));
  }

  @Override
  protected void initPartContext(IEclipseContext partContext) {
    super.initPartContext(partContext);
    partContext.set(UserPrivilegesPart.class, this);
    partContext.set(IRefreshablePart.class, this);
  }

  @Override
  protected void createTreeColumns() {
    // Column order must match the label provider indexes: object name at 0, redundant definitions
    // at 1.
    TreeColumn objectColumn = new TreeColumn(viewer.getTree(), SWT.LEFT);
    objectColumn.setText("Object");
    objectColumn.setWidth(350);

    TreeColumn conflictColumn = new TreeColumn(viewer.getTree(), SWT.LEFT);
    conflictColumn.setText("Redundant Definitions");
    conflictColumn.setWidth(150);
  }

  @Override
  public void doRefresh() {
    // Reloading the collections fires their listeners, which reload the part's data.
    collections.forEach(ILoadable::reload);
  }

  @Override
  protected ITreeContentProvider getContentProvider() {
    return new MySqlUserPrivilegeDetailTreeItemContentProvider();
  }

  @Override
  protected IBaseLabelProvider getLabelProvider() {
    return new MySqlPrivilegeTreeLabelProvider();
  }

  /**
   * Extends the default behaviour of subpart by attaching listeners to all relevant privilege collections.
   */
  @Override
  protected void attachInputListeners() {
    super.attachInputListeners();
    getPrivilegeModelCollections().forEach(this::attachCollectionListener);
  }

  private void attachCollectionListener(IDboCollection collection) {
    // Any change in a watched collection reloads the whole part.
    ICollectionListener listener = event -> loadJob.reload();

    collection.addListener(listener);

    // The listener is removed on dispose, so collections do not keep references to a closed part.
    disposeActions.add(() -> collection.removeListener(listener));
  }

  /**
   * User and database privileges - contains a list of all privileges on server level.
   */
  final ArrayList<IDboCollection<?>> collections = new ArrayList<IDboCollection<?>>();

  private Collection<IDboCollection<?>> getPrivilegeModelCollections() {
    // The collections are filled only once. If no database object is present then, the list stays
    // empty until a later call.
    if (collections.isEmpty()) {
      getDbo().ifPresent(dbo -> {
        IDbo dbModel = dbo.getDbModel();
        collections.add(dbModel.getCollection(ModelType.USER));
        collections.add(dbModel.getCollection(ModelType.USER_PRIVILEGE));
        collections.add(dbModel.getCollection(ModelType.DATABASE_PRIVILEGE));
        collections.add(dbModel.getCollection(ModelType.TABLE_PRIVILEGE));
        collections.add(dbModel.getCollection(ModelType.COLUMN_PRIVILEGE));
        collections.add(dbModel.getCollection(ModelType.ROUTINE_PRIVILEGE));
        collections.add(dbModel.getCollection(ModelType.PROXY_PRIVILEGE));
      });
    }
    return collections;
  }

  MySqlUserPrivilegeTree getPrivilegeTree() {
    getDbo().ifPresent(dbo -> {
      // A new tree is built when none exists or when the shown object changes. The identity check
      // is against the object itself.
      if(privilegeTree == null || privilegeTree.getUser() != dbo) {
        privilegeTree = new MySqlUserPrivilegeTree((IMySqlUser) dbo);
        privilegeTree.setTreeLoadRunnable(new MySqlPrivilegeTreeLoadRunnable(privilegeTree));
      }
    });
    return privilegeTree;
  }

  Set<MySqlPrivilegeTreeItem> getSelectedPrivileges() {
    PrivilegesVisitor visitor = new PrivilegesVisitor();
    ITreeSelection selection = viewer.getStructuredSelection();
    // Each selected tree item is visited, and the visitor collects the privilege items under it,
    // so selecting an object node gathers its privileges.
    for (Object item : selection.toArray()) {
      if (item instanceof MySqlPrivilegeTreeItem) {
        MySqlPrivilegeTreeItem treeItem = (MySqlPrivilegeTreeItem) item;
        treeItem.accept(visitor);
      }
    }
    return visitor.getPrivilegeItems();
  }

  TreeViewer getViewer() {
    return viewer;
  }

  @Override
  protected void setDefaultSelection() {
    Iterator<MySqlPrivilegeTreeItem> iterator = getPrivilegeTree().getRootNodes().iterator();
    // Selects the first root node, which is the "Server" node once the tree has loaded.
    if (iterator.hasNext()) {
      MySqlPrivilegeTreeItem item = iterator.next();
      viewer.setSelection(new StructuredSelection(item));
    }
  }

  @Override
  protected void setDetaultExpadedElements() {
    viewer.expandAll();
  }

}
