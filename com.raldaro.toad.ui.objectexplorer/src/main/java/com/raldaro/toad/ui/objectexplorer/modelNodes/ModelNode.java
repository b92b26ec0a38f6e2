/*
 * Builds the object-explorer tree for a database object: each node pairs an object with a folder
 * structure and lazily creates child nodes from that structure's children. doGetChildren is the
 * single builder used by getChildren, hasChildren, getCountString and isLoaded. It fills the
 * children list and three counters, sets the counters to -1 when counts are not yet known, and
 * uses the invalid flag to decide whether to rebuild. Unloaded collections appear as a loading
 * node while the connector resolves them in the background, and isLazyLoading decides whether a
 * count check may stop without starting that load.
 */
package com.raldaro.toad.ui.objectexplorer.modelNodes;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.connector.ConnectorProperties;
import com.raldaro.toad.core.license.feature.FeatureSupport;
import com.raldaro.toad.execution.IObjectsToLoad;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.ui.factory.DatabaseSystemUIFactories;
import com.raldaro.toad.ui.factory.IDatabaseSystemUIFactory;
import com.raldaro.toad.ui.filters.TViewerFilter;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.objectexplorer.IFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ILabelFolderStructure;
import com.raldaro.toad.ui.objectexplorer.IModelNode;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.LabelFolderStructure;
import com.raldaro.toad.ui.objectexplorer.LoadingNode;
import com.raldaro.toad.ui.objectexplorer.ProviderFolderStructure;
import com.raldaro.toad.util.settings.PerformanceSettings;
import com.raldaro.toad.util.string.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.PlatformUI;

public class ModelNode implements IModelNode {
    private final IDbo model;
    private final IFolderStructure structure;
    private final IModelNode parent;
    private final List<IModelNode> children = new ArrayList<>();
    /**
     * -1 means the count is unknown because a collection or provider is not loaded. childCount
     * counts every added child, while childCountDisplay counts only item nodes.
     */
    private int childCount = -1, childCountDisplay = -1;
    /**
     * True until children are built, and true again after a loading node is added or a build
     * produced nothing, so the next request rebuilds.
     */
    private boolean invalid = true;
    /**
     * Viewer filters are taken once at construction. While this array is non-null, every
     * doGetChildren call rebuilds, since the filtered count may change.
     */
    private final ViewerFilter filters[];
    private final StructuredViewer viewer;
    /**
     * Item children that pass every viewer filter; counted only when filters are present.
     */
    private int childCountFiltered = -1;
    final ConnectorProperties connectionProperties;

    public ModelNode(IDbo model, IFolderStructure structure, IModelNode parent, StructuredViewer viewer) {
        this.model = model;
        this.structure = structure;
        this.parent = parent;
        // getConnector reads from the model, so the model must be non-null at construction.
        this.connectionProperties = getConnector().getProperties();
        this.viewer = viewer;
        filters = viewer != null ? viewer.getFilters() : null;
    }

    @Override
    public void addChild(IModelNode child) {
        // Every child counts toward childCount, folder nodes included; only item nodes count
        // toward the displayed and filtered totals.
        childCount++;

        if (child.isItemNode()) {
            childCountDisplay++;
            if (filters != null) {
                boolean addFilteredChild = true;
                for (ViewerFilter filter : filters) {
                    if (!filter.select(viewer, parent, child)) {
                        addFilteredChild = false;
                        break;
                    }
                }
                if (addFilteredChild) {
                    childCountFiltered++;
                }
            }
        }

        children.add(child);
    }

    @Override
    public void addLoadingNode() {
        // Marking the node invalid makes the next getChildren call rebuild the list from scratch.
        children.add(new LoadingNode(getModel(), this, viewer));
        invalid = true;
    }

    private void doGetChildren(IFolderStructure parentStruct, IDbo dbo, StructuredViewer viewer, boolean onlyCheckChildren) {
        // A rebuild happens when the children are stale or a filter array exists; otherwise the
        // cached list and counts stand.
        if (invalid || filters != null) {
            invalid = false;
            childCount = 0;
            childCountDisplay = 0;
            childCountFiltered = 0;
            children.clear();

            for (IFolderStructure child : parentStruct.getChildren()) {
                if (child instanceof ItemFolderStructure) {
                    ModelType type = ((ItemFolderStructure) child).getType();
                    if (type != null && dbo != null) {
                        IDboCollection<? extends IDbo> childCollection = dbo.getCollection(type);
                        FeatureSupport featureSupport = (FeatureSupport) PlatformUI.getWorkbench().getService(IEclipseContext.class).get(FeatureSupport.class);
                        // Children are listed only for an object whose features are not limited
                        // and whose collection is already loaded; otherwise the counts become
                        // unknown.
                        if (!featureSupport.isLimited(dbo) && childCollection.isLoaded()) {

                            for (IDbo childDbo : childCollection) {
                                if (child instanceof ILabelFolderStructure) {
                                    if (((ILabelFolderStructure) child).isVisible()) {
                                        addChild(new ModelNode(childDbo, child, this, viewer));
                                    }
                                } else {
                                    addChild(new ModelNode(childDbo, child, this, viewer));
                                }
                            }
                        } else {
                            childCount = -1;
                            childCountDisplay = -1;
                            childCountFiltered = -1;
                            // A count-only check on a lazy node stops here, leaving the node
                            // invalid and starting no load, so the label shows " [-]" until the
                            // node is expanded.
                            if (onlyCheckChildren && isLazyLoading()) {
                                invalid = true;
                                return;
                            }
                            // The loading node holds the place while the connector resolves the
                            // collection in the background.
                            addLoadingNode();
                            dbo.getConnector().asyncResolveCollection(childCollection);
                        }
                    }
                } else if (child instanceof ProviderFolderStructure) {
                    if (onlyCheckChildren) {
                        if (isLazyLoading()) {
                            // As with collections, a count-only check on a lazy node aborts when
                            // the provider's data is not loaded yet.
                            if (!((ProviderFolderStructure) child).getProvider().isLoaded(dbo, child, this)) {
                                childCount = -1;
                                childCountDisplay = -1;
                                childCountFiltered = -1;
                                invalid = true;
                                return;
                            }
                        }
                    }
                    // Provider code runs inside a JFace SafeRunnable, so an exception it throws is
                    // handled there instead of ending the whole tree build.
                    SafeRunnable.run(new SafeRunnable() {

                        @Override
                        public void run() throws Exception {
                            if (child instanceof ILabelFolderStructure && ((ILabelFolderStructure) child).isVisible() || !(child instanceof ILabelFolderStructure)) {
                                ((ProviderFolderStructure) child).getProvider().addNodes(dbo, child, ModelNode.this, viewer);
                            }
                        }
                    });
                } else {
                    // Remaining structures are plain folders: a visible one becomes a child node
                    // for the same object under that folder.
                    if (child instanceof ILabelFolderStructure && ((ILabelFolderStructure) child).isVisible()) {
                        addChild(new ModelNode(dbo, child, this, viewer));
                    }
                }
            }
            // An empty build stays invalid so a later request tries again.
            invalid = invalid || children.isEmpty();
        }
    }

    /**
     * Two nodes match when they share the same folder structure instance, the same unique
     * collection names for their objects and for their parents, and the same object class. A
     * missing model, structure or parent on either side gives false.
     */
    public boolean equals(ModelNode node) {
        if (model != null && structure != null) {
            if (node != null && node.getModel() != null && node.getFolderStructure() != null) {
                if (structure != node.getFolderStructure()) {
                    return false;
                }
                if (!DboNameFactory.createCollectionUnique(model).equals(DboNameFactory.createCollectionUnique(node.getModel()))) {
                    return false;
                }
                if (node.getModel().getParent() != null && model.getParent() != null) {
                    if (!DboNameFactory.createCollectionUnique(node.getModel().getParent()).equals(DboNameFactory.createCollectionUnique(model.getParent()))) {
                        return false;
                    }
                    if (node.getModel().getClass() != model.getClass()) {
                        return false;
                    }
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ModelNode) {
            return equals((ModelNode) obj);
        } else {
            return false;
        }
    }

    @Override
    public List<IModelNode> getChildren() {
        if (invalid) {
            doGetChildren(structure, model, viewer, false);
        }
        // The list is returned read-only; it changes only through addChild and addLoadingNode.
        return Collections.unmodifiableList(children);
    }

    protected IConnector getConnector() {
        return model.getConnector();
    }

    @Override
    public String getCountString() {
        // Runs a count-only build on every call, so the label follows the latest load state.
        doGetChildren(structure, model, viewer, true);
        if (filters != null && isFiltering()) {
            // Example: 3 of 10 item children passing a non-empty pattern give " [3/10]", 10 item
            // children without filtering give " [10]", and an unknown count gives " [-]".
            return childCount > -1 ? new StringBuilder(" [").append(childCountFiltered).append("/").append(childCountDisplay).append("]").toString() : " [-]";
        } else {
            return childCount > -1 ? new StringBuilder(" [").append(childCountDisplay).append("]").toString() : " [-]";
        }
    }

    private boolean isFiltering() {
        // Label folders marked not filterable never show a filtered count, and filters count as
        // active only when a TViewerFilter has a non-empty pattern.
        if (getFolderStructure() instanceof ILabelFolderStructure && !((ILabelFolderStructure) getFolderStructure()).isFilterable()) {
            return false;
        }
        Predicate<ViewerFilter> p = e -> e instanceof TViewerFilter && !Str.isEmpty(((TViewerFilter) e).getPattern());
        return Arrays.stream(filters).anyMatch(p);
    }

    @Override
    public IFolderStructure getFolderStructure() {
        return structure;
    }

    @Override
    public IDbo getModel() {
        return model;
    }

    @Override
    public StyledString getStyledText() {
        StyledString styledText = new StyledString();

        if (structure instanceof ILabelFolderStructure) {
            styledText.append(structure.getName());
            // A label folder not set to expand after connect shows just its name, with no object
            // text, decoration or count.
            if (!((ILabelFolderStructure) structure).isExpandAfterConnect()) {
                return styledText;
            }
        }
        IDatabaseSystemUIFactory factory = DatabaseSystemUIFactories.getFactory(getConnector());
        styledText.append(factory.getOEDboStyledTextProvider().getStyledText(getModel()));
        // Building the count string here runs a count-only build, and this path requires a
        // non-null parent.
        factory.getObjectExplorerDecorator().decorate(styledText, getCountString(), getParent().getModel(), getModel());
        return styledText;
    }

    @Override
    public Image getImage() {
        return DboImageProvider.get(getModel()).getImage();
    }

    private IObjectsToLoad getObjectToLoad(IFolderStructure structure) {
        String name = structure.getName();
        // The prefix comes from the parent folder's name, and MView is tested before View because
        // a name ending in MView also ends in View. Example: a folder "Columns" whose parent name
        // ends in Table becomes "table_Columns", which matches an entry named TABLE_COLUMNS
        // ignoring case, after spaces turn into underscores. Null is returned when no entry
        // matches.
        if (structure.getParent().getName().endsWith("Table")) {
            name = "table_" + name;
        } else if (structure.getParent().getName().endsWith("MView")) {
            name = "materialized_view_" + name;
        } else if (structure.getParent().getName().endsWith("View")) {
            name = "view_" + name;
        } else if (structure.getParent().getName().endsWith("Cluster")) {
            name = "cluster_" + name;
        }
        for (IObjectsToLoad objectToLoad : getConnector().getPerformanceProperties().getAllObjects()) {
            if (objectToLoad.name().equalsIgnoreCase(name.replace(" ", "_"))) {
                return objectToLoad;
            }
        }
        return null;
    }

    @Override
    public IModelNode getParent() {
        return parent;
    }

    @Override
    public boolean hasChildren() {
        // A lazy node that has not been built reports children without loading anything, so the
        // tree can show an expander cheaply.
        if (invalid && isLazyLoading()) {
            return true;
        }
        if (invalid) {
            doGetChildren(structure, model, viewer, true);
        }
        // Label folders set to expand after connect always report children, even when none are
        // counted.
        return childCount > 0 || (structure instanceof ILabelFolderStructure && ((ILabelFolderStructure) structure).isExpandAfterConnect());
    }

    @Override
    public int hashCode() {
        // The hash combines the structure's name and the object's unique collection name; a
        // missing or empty name falls back to the identity hash.
        if (structure != null && model != null && !Str.isEmpty(structure.getName()) && !Str.isEmpty(model.getName())) {
            return structure.getName().hashCode() + DboNameFactory.createCollectionUnique(model).hashCode();
        } else {
            return super.hashCode();
        }
    }

    private boolean isLazyLoading() {
        // Checks run in order: an always-on-demand folder is lazy, and any other non-label folder
        // is eager. A global lazy setting makes label folders lazy. Otherwise, label folders under
        // a provider, label or item folder follow the connection's performance mode, except names
        // ending in roles or privs, which load eagerly.
        if (structure.getLoadAlwaysOnDemand()) {
            return true;
        }
        if (!(structure instanceof ILabelFolderStructure)) {
            return false;
        }
        if (PerformanceSettings.isLazy()) {
            return true;
        }
        if ((structure.getParent() instanceof ProviderFolderStructure) || (structure.getParent() instanceof ILabelFolderStructure) || (structure.getParent() instanceof ItemFolderStructure)) {
            if (structure.getName().toLowerCase().endsWith("roles")) {
                return false;
            }
            if (structure.getName().toLowerCase().endsWith("privs")) {
                return false;
            }
            switch (connectionProperties.getPerformance()) {
            case ALL:
                return false;
            case ON_DEMAND:
                return true;
            case SELECTED:
                // In SELECTED mode the folder is lazy unless the connector says the object kind
                // matched for it is chosen for loading.
                return !getConnector().loadObject(getObjectToLoad(structure));
            default:
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean isItemNode() {
        // Only the concrete LabelFolderStructure class makes a folder node; every other structure,
        // other label structure types included, counts as an item node.
        return structure instanceof LabelFolderStructure ? false : true;
    }

    public void invalidate() {
        invalid = true;
    }

    @Override
    public String toString() {
        return new StringBuilder("ModelNode ").append(getStyledText().getString()).toString();
    }

    public boolean isLoaded() {
        // Runs a count-only build; a count of -1 afterwards means some collection or provider
        // under this node has not loaded.
        doGetChildren(structure, model, viewer, true);
        if (childCount > -1) {
            return true;
        }
        return false;
    }
}
