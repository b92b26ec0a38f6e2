/*
 * Answers property-test expressions for the snapshot commands by dispatching on the property name
 * in test. Selection properties read the snapshot part's selection through E4Services, with
 * StructuredSelection.EMPTY as the fallback. Container properties inspect the receiver, which is
 * expected to be a List holding exactly one element. Unknown property names and failed conditions
 * yield false, and args and expectedValue are never consulted.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.compare.ui.view.SnapshotPersistabeContainer;
import com.raldaro.toad.compare.ui.view.SnapshotPersistableData;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.e4.services.E4Services;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ProviderFolderStructure;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;
import com.raldaro.toad.ui.views.PartConstant;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class SnapshotsPropertyTester extends PropertyTester {

    /**
     * These property names must match the names used by the expressions that reference this
     * tester; test compares them with equals.
     */
    private static final String PROPERTY_SNAPSHOT_SELECTED = "snapshotSelected";

    private static final String PROPERTY_TWO_SNAPSHOTS_SELECTED = "twoSnapshotsSelected";

    private static final String PROPERTY_ONE_SNAPSHOT_SELECTED = "oneSnapshotSelected";

    private static final String PROPERTY_ONE_SNAPSHOT_CONTAINER_SELECTED = "oneSnapshotContainerSelected";

    private static final String PROPERTY_IS_VALID_SNAPSHOT_CONTAINER = "isValidSnapshotContainer";

    private static final String PROPERTY_HAS_ACTIVE_SNAPSHOT_CONTAINER = "hasActiveSnapshotContainer";

    private static final String PROPERTY_SAME_PLATFORM = "samePlatform";

    @Override
    public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

        // "oneSnapshotSelected" needs exactly one element, "twoSnapshotsSelected" exactly two, and
        // "snapshotSelected" at least one.
        if (PROPERTY_ONE_SNAPSHOT_SELECTED.equals(property)) {
            return snpDataSelected(1);
        }
        else if (PROPERTY_TWO_SNAPSHOTS_SELECTED.equals(property)) {
            return snpDataSelected(2);
        }
        else if (PROPERTY_SNAPSHOT_SELECTED.equals(property)) {
            return snpDataSelectedMoreThen(0);
        }
        else if (PROPERTY_IS_VALID_SNAPSHOT_CONTAINER.equals(property)) {
            // The receiver is cast without a check. The result is true only for a one-node list
            // whose node is a DBO container node on one of the four supported database systems.
            // Every other case falls through to the final return false.
            List<ModelNode> list = (List<ModelNode>) receiver;
            if (list.size() == 1) {
                Iterator<ModelNode> iterator = list.iterator();
                if (iterator.hasNext()) {
                    ModelNode node = iterator.next();
                    if (isDboContainerNode(node) && isValidDatabaseSystem(getDatabaseSystem((IDboContainer) node.getModel()))) {
                        return true;
                    }
                }
            }
        }
        else if (PROPERTY_ONE_SNAPSHOT_CONTAINER_SELECTED.equals(property)) {
            // getObject returns null for a non-List receiver or a list whose size is not one, and
            // null fails the instanceof test.
            return getObject(receiver) instanceof SnapshotPersistabeContainer;
        }
        else if (PROPERTY_HAS_ACTIVE_SNAPSHOT_CONTAINER.equals(property)) {
            IConnector cn = E4Services.getActiveConnectionService().getConnector();
            Object o = getObject(receiver);
            if (o instanceof SnapshotPersistableData) {
                SnapshotPersistableData data = (SnapshotPersistableData) o;
                // Requires an active connector that has a current container and whose platform's
                // database system is the same instance as the snapshot connection's system.
                if (cn != null && ActiveContainerService.getInstance().getCurrentContainer(cn).isPresent() &&
                        data.getContainer().getConnection().getDatabaseSystem() == cn.getPlatform().getDatabaseSystem()) {
                    return true;
                }
            }
            return false;
        }
        else if (PROPERTY_SAME_PLATFORM.equals(property)) {
            return isSamePlatform();
        }
        return false;
    }

    /**
     * Returns the sole element of a one-element list. For a two-element list, an empty list or a
     * non-List receiver it returns null.
     */
    private Object getObject(Object receiver) {
        if (!(receiver instanceof List)) {
            return null;
        }
        List<?> list = (List<?>) receiver;
        if (list.size() == 1) {
            Iterator<?> iterator = list.iterator();
            if (iterator.hasNext()) {
                return iterator.next();
            }
        }
        return null;
    }

    private boolean isDboContainerNode(ModelNode node) {
        // Because && binds tighter than ||, this returns false when the folder structure is
        // neither ItemFolderStructure nor ProviderFolderStructure, or when the model is not an
        // IDboContainer.
        if (!(node.getFolderStructure() instanceof ItemFolderStructure) && !(node.getFolderStructure() instanceof ProviderFolderStructure) ||
                !(node.getModel() instanceof IDboContainer)) {
            return false;
        }
        return true;
    }

    private DatabaseSystem getDatabaseSystem(IDboContainer container) {
        IConnector containerConnector = container.getDbModel().getConnector();
        return containerConnector.getPlatform().getDatabaseSystem();
    }

    private boolean isValidDatabaseSystem(DatabaseSystem testedDatabaseSystem) {
        // Only MYSQL, MARIADB, POSTGRESQL and EDB count as valid; any other system gives false.
        if (testedDatabaseSystem.equals(DatabaseSystem.MYSQL) || testedDatabaseSystem.equals(DatabaseSystem.MARIADB) ||
                testedDatabaseSystem.equals(DatabaseSystem.POSTGRESQL) || testedDatabaseSystem.equals(DatabaseSystem.EDB)) {
            return true;
        }
        return false;
    }

    private ISelection getSelection() {
        return OptionalInstance
                .of(E4Services.getSelectionService().getSelection(PartConstant.SNAPSHOT.getId()), ISelection.class)
                .orElse(StructuredSelection.EMPTY);
    }

    /**
     * Every element must be snapshot data whose database system is the same instance as the first
     * element's. For example, two MySQL snapshots plus one PostgreSQL snapshot give false. An
     * empty selection has a null first element and also gives false.
     */
    boolean isSamePlatform() {
        ISelection selection = getSelection();
        if (selection instanceof StructuredSelection) {

            Object firstElement = ((StructuredSelection) selection).getFirstElement();
            if (!(firstElement instanceof SnapshotPersistableData)) {
                return false;
            }

            DatabaseSystem firstSystem = ((SnapshotPersistableData) firstElement).getContainer().getConnection().getDatabaseSystem();
            return ((StructuredSelection) selection).toList().stream().allMatch(e -> {
                if (!(e instanceof SnapshotPersistableData)) {
                    return false;
                }
                return firstSystem == ((SnapshotPersistableData) e).getContainer().getConnection().getDatabaseSystem() ? true : false;
            });
        }
        return false;
    }

    private boolean snpDataSelected(int count) {
        ISelection selection = getSelection();
        // Only the first element's type is checked. With count 2, a snapshot followed by some
        // other object still gives true.
        if (selection instanceof StructuredSelection && ((StructuredSelection) selection).size() == count) {
            return ((StructuredSelection) selection).getFirstElement() instanceof SnapshotPersistableData;
        }
        return false;
    }

    private boolean snpDataSelectedMoreThen(int count) {
        ISelection selection = getSelection();
        // The size must be strictly greater than count, so 0 means at least one element.
        if (selection instanceof StructuredSelection && ((StructuredSelection) selection).size() > count) {
            return ((StructuredSelection) selection).getFirstElement() instanceof SnapshotPersistableData;
        }
        return false;
    }

}
