/*
 * Shows a checkbox tree of MySQL server objects (databases, tables, views, columns, procedures and
 * functions) for choosing user privileges on a wizard page. The content provider wraps model nodes
 * in SelectableModelNodeDelegate objects and keeps only the folders that matter for privileges.
 * Before it shows anything, it resolves each pre-selected path through the connector's model
 * finder, and it shows a LoadingNode until those models finish loading. As delegates are created,
 * the pre-selected ones are checked by calling the check listener directly. That listener keeps
 * the delegates' selected flags, the checked-item cache and the page status in step. A custom
 * comparer lets pre-selection tree items stand in for real delegates, so setExpandedElements can
 * open the pre-selected branches.
 */
package com.raldaro.toad.mysql.ui.detailViewer;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.mysql.model.IMySqlView;
import com.raldaro.toad.mysql.ui.detailViewer.MySqlPrivilegeTreeItem.EMySqlPrivilegeTreeNodeType;
import com.raldaro.toad.mysql.ui.wizards.MySqlEditUserPrivilegesObjectsPage;
import com.raldaro.toad.qp5.model.ModelDefinition;
import com.raldaro.toad.ui.actions.ToadextAction;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.objectexplorer.LoadingNode;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.ui.objectexplorer.modelNodes.SelectableModelNodeDelegate;
import com.raldaro.toad.ui.objectexplorer.viewer.DecoratedModelTreeViewerLabelProvider;
import com.raldaro.toad.ui.objectexplorer.viewer.ModelContentProvider;
import com.raldaro.toad.ui.support.CheckableSupport;
import com.raldaro.toad.ui.viewer.IModelViewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;

public class MySqlPrivilegesObjectsCheckboxTreeViewer extends CheckboxTreeViewer implements IModelViewer {
    /**
     * These names are matched against model folder names in filterChildren, and they also name the
     * placeholder items built in addExpandedElementsForPath so the comparer can match those items
     * to the real folder delegates.
     */
    private static final String TABLES = "Tables"; //$NON-NLS-1$
    private static final String VIEWS = "Views"; //$NON-NLS-1$

    /**
     * Tracks how far pre-selection resolution has got: NOT_LOADED moves to LOADING while any model
     * is still loading collections, then to LOADED; handleRefresh sets it back to NOT_LOADED.
     */
    private enum EViewerStatus {
        LOADED, LOADING, NOT_LOADED
    }

    /*
     * Treats a model node delegate and a privilege tree item as equal when their display names and
     * parents match
     */
    private class MySqlPrivilegesTreeViewerComparer implements IElementComparer {

        /**
         * When one side is a delegate and the other a privilege item, the delegate's label is its
         * model's display name for item nodes or its folder name for folders. If the labels match,
         * the parents are compared recursively, so the whole ancestry must match by name, and two
         * null roots end the recursion as equal. In any other case, including a label mismatch, it
         * falls back to a.equals(b).
         */
        @Override
        public boolean equals(Object a, Object b) {
            if (a == null && b == null) {
                return true;
            }
            if (a == null || b == null) {
                return false;
            }
            SelectableModelNodeDelegate modelNode = null;
            MySqlPrivilegeTreeItem privilegeItem = null;
            if (a instanceof SelectableModelNodeDelegate && b instanceof MySqlPrivilegeTreeItem) {
                modelNode = (SelectableModelNodeDelegate) a;
                privilegeItem = (MySqlPrivilegeTreeItem) b;
            } else if (b instanceof SelectableModelNodeDelegate && a instanceof MySqlPrivilegeTreeItem) {
                modelNode = (SelectableModelNodeDelegate) b;
                privilegeItem = (MySqlPrivilegeTreeItem) a;
            }
            if (modelNode != null) {
                String nodeLabel = modelNode.isItemNode() ? DboNameFactory.createDisplayName(modelNode.getModel()) : modelNode
                        .getFolderStructure().getName();
                if (privilegeItem != null && privilegeItem.getDisplayName().equals(nodeLabel)) {
                    return equals(modelNode.getTreeParent(), privilegeItem.getParent());
                }
            }

            return a.equals(b);
        }

        /**
         * Must agree with equals across both types, so it hashes only the label and, recursively,
         * the parent chain. An element of any other type, such as a LoadingNode, gets 31 * (31 * 1
         * + 0) + 0 = 961.
         */
        @Override
        public int hashCode(Object element) {
            String name = null;
            Object parent = null;

            if (element instanceof SelectableModelNodeDelegate) {
                SelectableModelNodeDelegate modelNode = (SelectableModelNodeDelegate) element;
                name = modelNode.isItemNode() ? DboNameFactory.createDisplayName(modelNode.getModel()) : modelNode
                        .getFolderStructure().getName();
                parent = modelNode.getTreeParent();
            } else if (element instanceof MySqlPrivilegeTreeItem) {
                MySqlPrivilegeTreeItem privilegeItem = (MySqlPrivilegeTreeItem) element;
                name = privilegeItem.getDisplayName();
                parent = privilegeItem.getParent();
            }

            final int prime = 31;
            int result = 1;
            result = prime * result + (name == null ? 0 : name.hashCode());
            result = prime * result + (parent == null ? 0 : hashCode(parent));
            return result;
        }

    }

    /*
     * Wraps the model nodes in selectable delegates and only shows the folders relevant for privileges
     */
    private class MySqlPrivilegeTreeContentProvider extends ModelContentProvider {

        private static final String COLUMNS = "Columns"; //$NON-NLS-1$
        private static final String DATABASES = "Databases"; //$NON-NLS-1$
        private static final String FUNCTIONS = "Functions"; //$NON-NLS-1$
        private static final String PROCEDURES = "Procedures"; //$NON-NLS-1$
        /**
         * Root delegates are kept across getElements calls and rebuilt only when the wrapped model
         * node changes, so their check flags and children survive repeated calls.
         */
        private SelectableModelNodeDelegate databasesNode = null;
        /**
         * Maps a schema display name to the views found while resolving the pre-selection;
         * prepareExpandedElements uses it to decide whether a table-or-view item belongs under
         * Views or Tables.
         */
        private final Map<String, List<IMySqlView>> loadedViews = new HashMap<String, List<IMySqlView>>();
        /**
         * Holds the pre-selected models that were still loading their collections; entries are
         * removed once collectionsLoaded() reports true.
         */
        private final Set<LoadingCollectionsObject> loadingInProgress = new HashSet<LoadingCollectionsObject>();
        private SelectableModelNodeDelegate serverNode = null;
        private EViewerStatus state = EViewerStatus.NOT_LOADED;

        public MySqlPrivilegeTreeContentProvider(AbstractTreeViewer modelViewer) {
            super(modelViewer);
        }

        /**
         * Compares a delegate's list of names with a pre-selected path segment by segment, and the
         * lengths must be equal. A DATABASES segment matches the name "Databases", and a
         * TABLES_VIEWS segment matches "Tables" or "Views" whatever its own display name is. For
         * example, [server, Databases, shop, Views, v1] matches a path whose fourth segment is any
         * TABLES_VIEWS item.
         */
        private boolean areNodesTheSame(List<String> nodePath, TreePath selectedPath) {
            if (nodePath.size() != selectedPath.getSegmentCount()) {
                return false;
            }

            for (int i = 0; i < nodePath.size(); i++) {
                if (!(selectedPath.getSegment(i) instanceof MySqlPrivilegeTreeItem)) {
                    return false;
                }

                MySqlPrivilegeTreeItem parentTreeItem = (MySqlPrivilegeTreeItem) selectedPath.getSegment(i);

                if (!isDatabaseNode(parentTreeItem, nodePath, i) && !isTableViewNode(parentTreeItem, nodePath, i)) {
                    if (!nodePath.get(i).equals(parentTreeItem.getDisplayName())) {
                        return false;
                    }
                }
            }
            return true;
        }

        private boolean isTableViewNode(MySqlPrivilegeTreeItem parentTreeItem, List<String> nodePath, int i) {
            if (parentTreeItem.getNodeType().equals(EMySqlPrivilegeTreeNodeType.TABLES_VIEWS)
                    && (nodePath.get(i).equals(VIEWS) || nodePath.get(i).equals(TABLES))) {
                return true;
            }
            return false;
        }

        private boolean isDatabaseNode(MySqlPrivilegeTreeItem parentTreeItem, List<String> nodePath, int i) {
            if (parentTreeItem.getNodeType().equals(EMySqlPrivilegeTreeNodeType.DATABASES)
                    && nodePath.get(i).equals(DATABASES)) {
                return true;
            }
            return false;
        }

        /**
         * Reuses a child delegate that already wraps the same node, so repeated getChildren calls
         * neither duplicate children nor lose check state. A new delegate is appended to its
         * parent and is checked if it is pre-selected or if its parent is a selected folder, which
         * is how a folder's selection reaches children created later.
         */
        private SelectableModelNodeDelegate createNodeDelegate(ModelNode node, SelectableModelNodeDelegate parentElement) {

            if (parentElement != null) {
                SelectableModelNodeDelegate existingNode = getExistingNode(parentElement.getTreeChildren(), node);

                if (existingNode != null) {
                    return existingNode;
                }
            }

            SelectableModelNodeDelegate delegate = new SelectableModelNodeDelegate(node, parentElement);

            boolean selected = isNodePreSelected(delegate, preSelection.getPaths());

            if (parentElement != null) {
            	parentElement.getTreeChildren().add(delegate);
                if (!parentElement.isItemNode() && parentElement.isSelected()) {
                    selected = true;
                }
            }

            if (selected) {
                // The listener is called directly with a synthetic event rather than through the
                // viewer, so the selected flag, checkedElementsCache and page status are updated
                // while content is still being built.
                objectsCheckStateListener.checkStateChanged(new CheckStateChangedEvent(MySqlPrivilegesObjectsCheckboxTreeViewer.this,
                        delegate, selected));

            }

            return delegate;
        }

        /**
         * getElements calls this on each call, so loading progress is polled. It returns true only
         * once every pre-selected model is resolved.
         */
        private boolean ensureSelectionsAreLoaded(IConnector connector, SelectableModelNodeDelegate databasesTreeNode) {

            switch (state) {

            case LOADING:
                return ensureSelectionsAreLoadedLoading();

            case NOT_LOADED:
                return ensureSelectionsAreLoadedNotLoaded(connector);

            default:
                return true;
            }
        }

        /**
         * Drops the loaders that have finished and switches to LOADED only when none are left;
         * until then getElements keeps showing the LoadingNode.
         */
        private boolean ensureSelectionsAreLoadedLoading() {
            Iterator<LoadingCollectionsObject> it = loadingInProgress.iterator();

            while (it.hasNext()) {
                LoadingCollectionsObject loading = it.next();

                if (loading.collectionsLoaded()) {
                    it.remove();
                }
            }

            if (loadingInProgress.isEmpty()) {
                state = EViewerStatus.LOADED;
                return true;
            }

            return false;
        }

        /**
         * Resolves each pre-selected path that yields a ModelDefinition. Any resolved model that
         * is still loading collections puts the state into LOADING, and views are cached by
         * schema. If nothing was loading, the state goes straight to LOADED and this returns true.
         */
        private boolean ensureSelectionsAreLoadedNotLoaded(IConnector connector) {
            TreePath[] paths = preSelection.getPaths();

            for (TreePath selection : paths) {
                ModelDefinition modelDefinition = getModelDefinition(selection);

                if (modelDefinition != null) {
                    IDbo model = connector.getModelFinder().find(modelDefinition, false).orElse(null);

                    if (model instanceof LoadingCollectionsObject) {
                        state = EViewerStatus.LOADING;
                        loadingInProgress.add((LoadingCollectionsObject) model);
                    }

                    if (model instanceof IMySqlView) {
                        cacheView(model);
                    }
                }
            }

            if (EViewerStatus.NOT_LOADED.equals(state)) {
                state = EViewerStatus.LOADED;
                return true;
            }

            return false;
        }

        private void cacheView(IDbo model) {
            // The key is the display name of the view's parent, so mapContainsItem can look it up
            // by the display name of the schema tree item.
            String schema = DboNameFactory.createDisplayName(model.getParent());

            if (!loadedViews.containsKey(schema)) {
                loadedViews.put(schema, new ArrayList<IMySqlView>());
            }

            loadedViews.get(schema).add((IMySqlView) model);
        }

        private Object[] filterChildren(Object parentElementObject, Object[] children) {
            List<Object> filteredChildren = new ArrayList<Object>();

            // Wrap item nodes and the supported folders in SelectableModelNodeDelegates; other folders are dropped
            if (parentElementObject instanceof SelectableModelNodeDelegate) {
                SelectableModelNodeDelegate parentElement = (SelectableModelNodeDelegate) parentElementObject;
                for (Object child : children) {
                    // Assumes that, for a delegate parent, the superclass returns only ModelNode
                    // children; a parent that is not a delegate gets an empty array.
                    ModelNode node = (ModelNode) child;
                    if (!node.isItemNode()) {
                        String name = node.getFolderStructure().getName();
                        switch (name) {
                        case TABLES:
                        case VIEWS:
                        case COLUMNS:
                        case PROCEDURES:
                        case FUNCTIONS:
                            filteredChildren.add(createNodeDelegate(node, parentElement));
                            break;
                        }
                    } else {
                        filteredChildren.add(createNodeDelegate(node, parentElement));
                    }
                }
            }
            return filteredChildren.toArray();
        }

        /**
         * Finds the server node by model type and the Databases folder by name among the root
         * elements. Only the server delegate is returned; the Databases delegate becomes its child
         * and is reached through the special case in getChildren. The input must be the IConnector
         * set in the constructor.
         */
        @Override
        public Object[] getElements(Object inputElement) {
            Object[] rootElements = super.getElements(inputElement);
            ModelNode elementServerNode = null;
            ModelNode elementDatabasesNode = null;

            for (Object node : rootElements) {
                ModelNode modelNode = (ModelNode) node;

                if (modelNode.getModel().getType().equals(ModelType.SERVER)) {
                    elementServerNode = modelNode;
                } else if (modelNode.getFolderStructure().getName().equals(DATABASES)) {
                    elementDatabasesNode = modelNode;
                }
            }

            if (elementServerNode != null && (serverNode == null || !serverNode.getWrapped().equals(elementServerNode))) {
                // A null parent skips the existing-child lookup, so this path always builds a new
                // delegate, guarded by the wrapped-node check above.
                serverNode = createNodeDelegate(elementServerNode, null);
            }

            if (elementDatabasesNode != null && (databasesNode == null || !databasesNode.getWrapped().equals(elementDatabasesNode))) {
                databasesNode = createNodeDelegate(elementDatabasesNode, serverNode);
            }

            if (databasesNode != null && !ensureSelectionsAreLoaded((IConnector) inputElement, databasesNode)) {
                // While pre-selected models are loading, the whole tree is replaced by a single
                // loading node for the Databases model.
                return new Object[] { new LoadingNode(databasesNode.getModel(), null, MySqlPrivilegesObjectsCheckboxTreeViewer.this) };
            }

            return serverNode != null ? new Object[] { serverNode } : new Object[0];
        }

        /**
         * Linear scan that matches on the wrapped ModelNode's equals, not on the comparer.
         */
        private SelectableModelNodeDelegate getExistingNode(List<SelectableModelNodeDelegate> treeChildren, ModelNode node) {
            for (SelectableModelNodeDelegate delegate : treeChildren) {
                if (delegate.getWrapped().equals(node)) {
                    return delegate;
                }
            }
            return null;
        }

        @Override
        public Object[] getChildren(Object parentElement) {
            // The server delegate shows only the Databases folder, so its other model children are
            // never shown.
            if (parentElement == serverNode) {
                return new Object[] { databasesNode };
            }

            Object[] children = super.getChildren(parentElement);
            return filterChildren(parentElement, children);
        }

        /**
         * Maps the node type of the path's last segment to a ModelDefinition. Label nodes and any
         * other types give null, and ensureSelectionsAreLoadedNotLoaded then skips those paths.
         */
        private ModelDefinition getModelDefinition(TreePath treePath) {
            if (treePath.getLastSegment() instanceof MySqlPrivilegeTreeItem) {
                MySqlPrivilegeTreeItem item = (MySqlPrivilegeTreeItem) treePath.getLastSegment();

                switch (item.getNodeType()) {
                case COLUMN:
                    return getModelDefinitionForColumn(item);

                case DATABASE:
                    return new ModelDefinition(item.getDisplayName(), ModelType.DATABASE);

                case SERVER:
                    return new ModelDefinition(item.getDisplayName(), ModelType.SERVER);

                case TABLE_VIEW:
                    return getModelDefinitionForSchemaObject(item, new ModelType[] { ModelType.TABLE, ModelType.VIEW });

                case PROCEDURE:
                    return getModelDefinitionForSchemaObject(item, new ModelType[] { ModelType.PROCEDURE });

                case FUNCTION:
                    return getModelDefinitionForSchemaObject(item, new ModelType[] { ModelType.FUNCTION });

                default:
                    return null;
                }
            }

            return null;
        }

        private ModelDefinition getModelDefinitionForColumn(MySqlPrivilegeTreeItem columnTreeItem) {
            // The table is taken two levels above the column, and the schema two levels above the
            // table, so the item must have those ancestors. For example, c1 two levels under t1,
            // which is two levels under shop, gives column c1 in table-or-view t1 in database
            // shop.
            MySqlPrivilegeTreeItem tableTreeItem = columnTreeItem.getParent().getParent();
            MySqlPrivilegeTreeItem schemaTreeItem = tableTreeItem.getParent().getParent();

            return new ModelDefinition(columnTreeItem.getDisplayName(), ModelType.COLUMN, new ModelDefinition(
                    tableTreeItem.getDisplayName(), new ModelType[] { ModelType.TABLE, ModelType.VIEW }, new ModelDefinition(
                            schemaTreeItem.getDisplayName(), ModelType.DATABASE)));
        }

        private ModelDefinition getModelDefinitionForSchemaObject(MySqlPrivilegeTreeItem item, ModelType[] schemaObjectType) {
            // The schema is the item's grandparent. For example, procedure p1 two levels under
            // shop gives p1 of type PROCEDURE inside database shop.
            MySqlPrivilegeTreeItem schema = item.getParent().getParent();

            return new ModelDefinition(item.getDisplayName(), schemaObjectType, new ModelDefinition[] { new ModelDefinition(
                    schema.getDisplayName(), ModelType.DATABASE) });
        }

        @Override
        public Object getParent(Object element) {
            // Delegates know their parent directly, and the viewer relies on this to build tree
            // paths when expanding or finding items.
            if (element instanceof SelectableModelNodeDelegate) {
                return ((SelectableModelNodeDelegate) element).getTreeParent();
            }

            return super.getParent(element);
        }

        @Override
        public void handleRefresh() {
            // Skips work once the tree widget is disposed, since the steps below touch the widget
            // and the page.
            if (MySqlPrivilegesObjectsCheckboxTreeViewer.this.getTree().isDisposed()) {
                return;
            }

            // Resetting the state makes the next getElements call resolve the pre-selection again
            // before expansion is reapplied.
            state = EViewerStatus.NOT_LOADED;
            super.handleRefresh();

            expandSelected();
            page.updatePageStatus();
        }

        @Override
        public boolean hasChildren(Object element) {
            if (element instanceof SelectableModelNodeDelegate) {
                // Computes the children eagerly, which creates their delegates and may check
                // pre-selected ones as a side effect. Other elements, such as a LoadingNode, have
                // no children.
                return getChildren(element).length > 0;
            }

            return false;
        }

        /**
         * An empty path never matches, and only paths whose last segment is not a label node
         * count, so pre-selecting a label does not check the matching folder delegate.
         */
        private boolean isNodePreSelected(SelectableModelNodeDelegate node, TreePath[] selectedPaths) {
            List<String> path = node.getPath();

            if (path.isEmpty()) {
                return false;
            }

            for (TreePath selectedPath : selectedPaths) {
                if (selectedPath.getLastSegment() instanceof MySqlPrivilegeTreeItem
                        && !((MySqlPrivilegeTreeItem) selectedPath.getLastSegment()).getNodeType().isLabel()
                        && areNodesTheSame(path, selectedPath)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * This class selects all the children of the currently selected node, which is the semantics expected
     * from this menu when there is a non-item selected
     */
    public final class SelectChildrenAction extends ToadextAction {

        public SelectChildrenAction() {
            super("", "Select &Children", "Select &Children"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        /**
         * Runs the shared CheckableSupport select action, so the folder menu entry and the item
         * menu entry use the same code.
         */
        @Override
        protected void execute() throws Exception {
        	selectAction.run();
        }

    }

    /**
     * This class deselects all the children of the currently selected node, which is the semantics expected
     * from this menu when there is a non-item selected
     */
    public final class UnselectChildrenAction extends ToadextAction {

        public UnselectChildrenAction() {
            super("", "Deselect C&hildren", "Select &Children"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        @Override
        protected void execute() throws Exception {
        	// Runs the shared CheckableSupport unselect action used for items.
        	deselectAction.run();
        }

    }

    private final CheckableSupport.UnselectAction deselectAction = new CheckableSupport.UnselectAction(this, false);
    private final UnselectChildrenAction deselectChildren = new UnselectChildrenAction();
    /**
     * Becomes true once every element requested by expandSelected is expanded, and from then on
     * expandSelected stops forcing the expansion.
     */
    private boolean expandCompleted = false;
    /**
     * Rebuilt on each expandSelected call from the currently expanded elements plus the ancestors
     * of the pre-selected paths.
     */
    private Set<Object> expandedElements;
    private final MySqlEditUserPrivilegesObjectsPage page;
    /**
     * Paths of MySqlPrivilegeTreeItem that describe the privileges already granted; they drive
     * both the initial checks and the initial expansion.
     */
    private final ITreeSelection preSelection;
    private final CheckableSupport.SelectAction selectAction = new CheckableSupport.SelectAction(this, false);
    private final SelectChildrenAction selectChildren = new SelectChildrenAction();

    private final ObjectsCheckStateListener objectsCheckStateListener = new ObjectsCheckStateListener();

    /**
     * When a node does not have an underlying DBO, this listener interprets the event as a notification to
     * check or uncheck all its children. Additionally, when any items are checked the listener triggers the
     * UI update for any parents
     */
    private class ObjectsCheckStateListener implements ICheckStateListener {

        /**
         * Ignores elements that are not delegates, such as a LoadingNode. For folders, it expands
         * each child so loading nodes turn into delegates, then copies the new state onto the
         * folder's direct children only. The folder itself is not added to checkedElementsCache;
         * only its children are.
         */
        @Override
        public void checkStateChanged(CheckStateChangedEvent event) {
            if (!(event.getElement() instanceof SelectableModelNodeDelegate)) {
                return;
            }

            SelectableModelNodeDelegate item = (SelectableModelNodeDelegate) event.getElement();

            item.setSelected(event.getChecked());

            // if we are checking an object, make sure all of its children are
            // expanded
            // so any pre-selected items are correctly displayed as grayed when
            // the user
            // collapses it
            if (!item.isItemNode()) {
                // expand all of its children so we get the complete
                // LoadingNode->ModelNode expansion
                for (Object child : getContentProvider().getChildren(item)) {
                    internalExpand(child, false);
                }

                for (SelectableModelNodeDelegate child : item.getTreeChildren()) {
                    child.setSelected(event.getChecked());
                    if (event.getChecked()) {
                        checkedElementsCache.add(child);
                    } else {
                        checkedElementsCache.remove(child);
                    }
                    // Refreshes are skipped while the viewer is busy, for example when this
                    // listener runs from createNodeDelegate during content creation.
                    if (item.getTreeParent() != null && !isBusy()) {
                        refresh(child);
                    }
                }
            } else {
                if (event.getChecked()) {
                    checkedElementsCache.add(item);
                } else {
                    // This item is now unchecked so its parent should be
                    // unchecked and refreshed
                    checkedElementsCache.remove(item);
                    // Unchecking an item clears its parent folder's selected flag, so isChecked no
                    // longer reports the folder as checked.
                    if ((item.getTreeParent() != null) && (item.getTreeParent().isSelected())) {
                        item.getTreeParent().setSelected(false);
                    }
                }
            }

            if (item.getTreeParent() != null && !isBusy()) {
                // The parent delegate isn't actually checked, so it has to be
                // repainted when one of its children changes
                refresh(item.getTreeParent());
            }

            page.updatePageStatus();
        }
    }

    private final ObjectsCheckStateProvider objectsCheckStateProvider = new ObjectsCheckStateProvider();

    /**
     * Folder delegates count as checked from their selected flag, item delegates from their own
     * checked state, and the grayed state always comes from the delegate.
     */
    private class ObjectsCheckStateProvider implements ICheckStateProvider {

        @Override
        public boolean isGrayed(Object element) {
            if (element instanceof SelectableModelNodeDelegate) {
                return ((SelectableModelNodeDelegate) element).isGrayed();
            }

            return false;
        }

        @Override
        public boolean isChecked(Object element) {
            if (element instanceof SelectableModelNodeDelegate) {
                SelectableModelNodeDelegate delegate = (SelectableModelNodeDelegate) element;

                if (!delegate.isItemNode() && delegate.isSelected()) {
                    return true;
                } else {
                    return delegate.isChecked();
                }
            }

            return false;
        }
    }


    /**
     * Holds the delegates checked through the listener. getCheckedItems returns this same set, so
     * callers see later changes.
     */
    private final Set<SelectableModelNodeDelegate> checkedElementsCache = new HashSet<SelectableModelNodeDelegate>();

    public MySqlPrivilegesObjectsCheckboxTreeViewer(Composite parent, MySqlEditUserPrivilegesObjectsPage page,
            ITreeSelection preSelection) {
        // SWT.SINGLE allows only one selected row, which the context menu relies on by reading
        // only the first selected element.
        super(parent, SWT.BORDER | SWT.H_SCROLL | SWT.SINGLE);
        // page and preSelection are assigned before setInput, because content creation during
        // setInput reads preSelection and the listener calls page.updatePageStatus.
        this.page = page;
        this.preSelection = preSelection;

        GridDataFactory.fillDefaults().grab(true, true).minSize(350, 400).hint(350, 400).applyTo(getControl());
        setContentProvider(new MySqlPrivilegeTreeContentProvider(this));
        setLabelProvider(new DecoratedModelTreeViewerLabelProvider());

        getTree().setLinesVisible(true);
        addCheckStateListener(objectsCheckStateListener);
        // The check-state provider is in place before setInput, so the first rendering already
        // shows the delegates' checked and grayed states.
        setCheckStateProvider(objectsCheckStateProvider);
        createContextMenu();

        setInput(E4Services.getActiveConnectionService().getConnector());
        setComparer(new MySqlPrivilegesTreeViewerComparer());

        // Runs after setInput, since expansion needs the content to exist. It may not finish here
        // if the pre-selection is still loading, and handleRefresh retries it.
        expandSelected();
    }

    protected void createContextMenu() {
        MenuManager contextMenu = new MenuManager();
        // Clearing the menu on each show lets fillContextMenu rebuild it from the current
        // selection every time.
        contextMenu.setRemoveAllWhenShown(true);
        contextMenu.addMenuListener(mgr -> fillContextMenu(mgr));
        Menu menu = contextMenu.createContextMenu(getControl());
        getControl().setMenu(menu);
    }

    /**
     * Asks the viewer to expand the current elements plus the pre-selection's ancestors, which the
     * comparer matches to real delegates. If some targets cannot be found yet, for example because
     * views are still loading, the counts differ and expandCompleted stays false for a later
     * retry. Once the counts match, it scrolls and refreshes the wizard buttons.
     */
    private void expandSelected() {
        prepareExpandedElements();

        if (!expandCompleted) {
            setExpandedElements(expandedElements.toArray());
            refresh();
        }

        if (expandedElements.size() == this.getExpandedElements().length) {
            expandCompleted = true;
            scrollToFirstExpandedItem();
            page.getWizard().getContainer().updateButtons();
        }
    }

    /**
     * Fills the context menu
     * 
     * @param contextMenu
     */
    protected void fillContextMenu(IMenuManager contextMenu) {
        // build content
        Object firstElement = getSelection().getFirstElement();
        if (!(firstElement instanceof SelectableModelNodeDelegate)) {
            return;
        }
        SelectableModelNodeDelegate selection = (SelectableModelNodeDelegate) firstElement;
        // The menu stays empty unless a SelectableModelNodeDelegate is selected. Items get the
        // select and deselect actions, and folders get the children variants.
        boolean isItem = selection.getWrapped().isItemNode();

        // The standard "additions" group marker gives other contributions a named place in this
        // menu.
        contextMenu.add(new GroupMarker("additions")); //$NON-NLS-1$
        contextMenu.add(new Separator());

        if (isItem) {
        	contextMenu.add(selectAction);
            contextMenu.add(deselectAction);
        } else {
        	contextMenu.add(selectChildren);
            contextMenu.add(deselectChildren);
        }

        contextMenu.add(new Separator());

        // Collapses the whole tree, whatever is selected.
        contextMenu.add(new Action("Collapse All", ImageAdapter.COLLAPSE_ALL.getImageDescriptor()) { //$NON-NLS-1$
            @Override
            public void run() {
            	collapseAll();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object getAdapter(Class adapter) {
        // Only the IDboCollection adapter is supported, and it returns the selected elements as a
        // list; every other request returns null.
        if (adapter == IDboCollection.class) {
            ISelection selection = getSelection();
            if (selection instanceof IStructuredSelection) {
                return ((IStructuredSelection) selection).toList();
            }
        }
        return null;
    }
    /**
     * Returns this tree viewer's content provider.
     * 
     * @return this tree viewer's content provider
     */
    @Override
    public ModelContentProvider getContentProvider() {
        return (ModelContentProvider) super.getContentProvider();
    }

    public Set<SelectableModelNodeDelegate> getCheckedItems() {
        return checkedElementsCache;
    }

    @Override
    public IStructuredSelection getSelection() {
        return (IStructuredSelection) super.getSelection();
    }
    
    /**
     * Always null, so IModelViewer callers get no view part from this viewer.
     */
    public IViewPart getViewPart() {
        return null;
    }

    /**
     * The schema is the item's grandparent. Returns true when a cached view in that schema has the
     * item's display name, and false for items with fewer than two ancestors.
     */
    private boolean mapContainsItem(Map<String, List<IMySqlView>> views, MySqlPrivilegeTreeItem baseItem) {
        if (baseItem.getParent() == null || baseItem.getParent().getParent() == null) {
            return false;
        }
        MySqlPrivilegeTreeItem parent = baseItem.getParent().getParent();

        if (views.containsKey(parent.getDisplayName())) {
            List<IMySqlView> schemaViews = views.get(parent.getDisplayName());

            for (IMySqlView view : schemaViews) {
                if (DboNameFactory.createDisplayName(view).equals(baseItem.getDisplayName())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when the item's direct parent is a WILDCARD_DATABASES node; prepareExpandedElements
     * skips such paths.
     */
    private boolean isWildCardDatabases(MySqlPrivilegeTreeItem baseItem) {
        if (baseItem.getParent() != null
                && baseItem.getParent().getNodeType().equals(EMySqlPrivilegeTreeNodeType.WILDCARD_DATABASES)) {
            return true;
        }

        return false;
    }

    private void prepareExpandedElements() {
        // Reads the cache straight from the content provider, so the viewer's content provider
        // must be a MySqlPrivilegeTreeContentProvider.
        Map<String, List<IMySqlView>> views = ((MySqlPrivilegeTreeContentProvider) getContentProvider()).loadedViews;

        // The LinkedHashSet keeps the elements the user already opened first, keeps insertion
        // order and drops duplicates by their own equals.
        expandedElements = new LinkedHashSet<Object>();
        expandedElements.addAll(Arrays.asList(getExpandedElements()));

        for (TreePath path : preSelection.getPaths()) {
            if (!(path.getLastSegment() instanceof MySqlPrivilegeTreeItem)) {
                continue;
            }

            MySqlPrivilegeTreeItem baseItem = (MySqlPrivilegeTreeItem) path.getLastSegment();

            if (baseItem.getNodeType().isLabel() || isWildCardDatabases(baseItem)) {
                continue;
            }

            addExpandedElementsForPath(views, path, baseItem);
        }
    }

    /**
     * Adds each path segment as an element to expand, except column, procedure and function
     * segments, which have no children. A TABLES_VIEWS segment is replaced by a placeholder named
     * Views or Tables so the comparer matches the real folder delegate. The next TABLE_VIEW item
     * is re-parented onto that placeholder, and this changes the pre-selection item itself.
     */
    private void addExpandedElementsForPath(Map<String, List<IMySqlView>> views, TreePath path, MySqlPrivilegeTreeItem baseItem) {
        // For example, v1 cached as a view under shop on the path [server, Databases, shop,
        // TABLES_VIEWS, v1] gives expansions for server, Databases, shop, a "Views" placeholder
        // under shop, and v1 under that placeholder.
        boolean isView = baseItem.getNodeType().equals(EMySqlPrivilegeTreeNodeType.TABLE_VIEW)
                && mapContainsItem(views, baseItem);
        MySqlPrivilegeTreeItem placeholder = null;

        for (int i = 0; i < path.getSegmentCount(); i++) {
            // Assumes every segment of the path is a MySqlPrivilegeTreeItem, not just the last
            // one.
            MySqlPrivilegeTreeItem item = (MySqlPrivilegeTreeItem) path.getSegment(i);
            EMySqlPrivilegeTreeNodeType type = item.getNodeType();

            if (type.equals(EMySqlPrivilegeTreeNodeType.COLUMN) || type.equals(EMySqlPrivilegeTreeNodeType.PROCEDURE)
                    || type.equals(EMySqlPrivilegeTreeNodeType.FUNCTION)) {
                continue;
            }

            if (type.equals(EMySqlPrivilegeTreeNodeType.TABLES_VIEWS)) {
                placeholder = new MySqlPrivilegeTreeItem(isView ? VIEWS : TABLES, EMySqlPrivilegeTreeNodeType.TABLES_VIEWS);
                placeholder.setParent(item.getParent());
                expandedElements.add(placeholder);
            } else if (type.equals(EMySqlPrivilegeTreeNodeType.TABLE_VIEW)) {
                item.setParent(placeholder);
                expandedElements.add(item);
            } else {
                expandedElements.add(item);
            }
        }
    }

    /**
     * Picks the first checked element that is not grayed, or the last checked element if all are
     * grayed, and scrolls its tree item to the top. For example, [A grayed, B, C] picks B, and [A
     * grayed, B grayed] also picks B.
     */
    private void scrollToFirstExpandedItem() {
        Object object = null;

        for (Object checkedObject : getCheckedElements()) {
            object = checkedObject;

            if (!getGrayed(checkedObject)) {
                break;
            }
        }

        if (object != null) {
            TreeItem item = (TreeItem) findItem(object);

            if (item != null) {
                getTree().setTopItem(item);
            }
        }
    }

}
