/*
 * Answers Eclipse expression property tests on a selection of object-explorer nodes passed as a
 * List of ModelNode. It can test whether the first node is a container that a contributed tester
 * accepts for comparison, whether that node's connector has a current active container, or whether
 * exactly two selected containers share a database system and are accepted as a pair. Testers are
 * read from the extension registry and created on each test, then kept only if they support the
 * containers' database system. Any other property name yields false.
 */
package com.raldaro.toad.compare.ui.actions.delegates;

import com.raldaro.toad.compare.ui.actions.contribution.ICompareContainerTester;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.ui.objectexplorer.ItemFolderStructure;
import com.raldaro.toad.ui.objectexplorer.ProviderFolderStructure;
import com.raldaro.toad.ui.objectexplorer.modelNodes.ModelNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

@SuppressWarnings("unchecked")
public class ContainerPropertyTester extends PropertyTester {

    /**
     * Extension point whose elements name ICompareContainerTester classes in their "class"
     * attribute; it is read again on every call to getContainerTester.
     */
    private static final String CONTAINER_TESTER_ID = "com.raldaro.toad.compare.ui.containerTester";

    /**
     * Matched exactly against the property argument in test.
     */
    private static final String VALID_CONTAINER = "isValidCompareContainer";
    private static final String HAS_ACTIVE_CONTAINER = "hasActiveContainer";
    private static final String VALID_CONTAINERS = "areValidCompareContainers";

    @Override
    public boolean test(final Object receiver, final String property, final Object[] args, final Object expectedValue) {
        // Only the first node of the list is examined here; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        if (property.equals(VALID_CONTAINER)) {
            ModelNode node = ((List<ModelNode>) receiver).get(0);
            if (isDboContainerNode(node)) {
                // One accepting tester among those supporting the container's database system is
                // enough; if none is registered or none accepts, control falls through to false.
                for (ICompareContainerTester ct : getContainerTester(getPlatformFamilyId((IDboContainer) node.getModel()))) {
                    if (ct.isValid((IDboContainer) node.getModel())) {
                        return true;
                    }
                }
            }
        } else if (property.equals(HAS_ACTIVE_CONTAINER)) {
            ModelNode node = ((List<ModelNode>) receiver).get(0);
            // No container-type check is made for this property; it is true whenever the service
            // reports a current container for the node's connector.
            return ActiveContainerService.getInstance().getCurrentContainer(node.getModel().getConnector()).isPresent();
        } else if (property.equals(VALID_CONTAINERS)) {
            List<ModelNode> nodes = (List<ModelNode>) receiver;
            // Comparison needs exactly two nodes, so a selection of one or three returns false
            // before any node is inspected.
            if (nodes.size() != 2) {
                return false;
            }
            if (isDboContainerNode(nodes.get(0)) && isDboContainerNode(nodes.get(1))) {
                // Containers from different database systems are never comparable, so the pair is
                // rejected before any tester is created.
                if (!getPlatformFamilyId((IDboContainer) nodes.get(0).getModel())
                    .equals(getPlatformFamilyId((IDboContainer) nodes.get(1).getModel()))) {
                    return false;
                }
                // Testers are chosen by the first node's system, which the previous check made
                // equal to the second's; the first tester that accepts the pair gives true.
                for (ICompareContainerTester ct : getContainerTester(getPlatformFamilyId((IDboContainer) nodes.get(0).getModel()))) {
                    if (ct.areValid((IDboContainer) nodes.get(0).getModel(), (IDboContainer) nodes.get(1).getModel())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A node qualifies only if it sits in an item or provider folder structure and its model is an
     * IDboContainer; failing either check gives false.
     */
    private boolean isDboContainerNode(final ModelNode node) {
        if (!(node.getFolderStructure() instanceof ItemFolderStructure)
            && !(node.getFolderStructure() instanceof ProviderFolderStructure)) {
            return false;
        }
        if (!(node.getModel() instanceof IDboContainer)) {
            return false;
        }
        return true;
    }

    /**
     * The system comes from the platform of the connector belonging to the container's database
     * model.
     */
    private DatabaseSystem getPlatformFamilyId(final IDboContainer container) {
        IConnector containerConnector = container.getDbModel().getConnector();
        return containerConnector.getPlatform().getDatabaseSystem();
    }

    /**
     * Walks every configuration element of every extension, creates its class and keeps those
     * whose supports returns true for the given system; an element that throws CoreException is
     * skipped and the loop goes on, so the result may be empty.
     */
    private Collection<ICompareContainerTester> getContainerTester(final DatabaseSystem databaseSystem) {
        final IExtensionRegistry registry = Platform.getExtensionRegistry();
        final Collection<ICompareContainerTester> elements = new ArrayList<>();

        for (final IExtension extension : registry.getExtensionPoint(CONTAINER_TESTER_ID).getExtensions()) {
            for (final IConfigurationElement element : extension.getConfigurationElements()) {
                try {
                    ICompareContainerTester tester = (ICompareContainerTester) element.createExecutableExtension("class");
                    if (tester.supports(databaseSystem)) {
                        elements.add((ICompareContainerTester) element.createExecutableExtension("class"));
                    }
                } catch (CoreException e) {
                    e.printStackTrace();
                }
            }
        }

        return elements;
    }
}
