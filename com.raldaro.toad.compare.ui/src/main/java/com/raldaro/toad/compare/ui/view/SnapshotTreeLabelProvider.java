/*
 * Supplies the text and icons for the snapshot tree, dispatching on its three node types:
 * connections, containers and snapshot entries. Text comes straight from the stored snapshot
 * metadata. Connection and container icons instead ask the injected connection service for the
 * live connector at render time. Container icons also go through the database platform to the
 * compare UI registered for it, which draws the image.
 */
package com.raldaro.toad.compare.ui.view;

import com.raldaro.toad.compare.ui.CompareUiRegistry;
import com.raldaro.toad.compare.ui.ICompareUI;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.core.Version;
import com.raldaro.toad.dbmodel.platform.IPlatform;
import com.raldaro.toad.dbmodel.platform.PlatformProvider;
import com.raldaro.toad.model.ConnectorStatus;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.visitor.DboNameFactory;
import com.raldaro.toad.services.ActiveContainerService;
import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.viewer.SimpleTableLabelProvider;
import com.raldaro.toad.util.LocaleDateFormatter;

import java.util.Date;
import java.util.UUID;

import org.eclipse.swt.graphics.Image;

/**
 * Column 0 shows the tree node names; columns 1 and 2 show creation date and user for snapshots
 * only.
 */
public class SnapshotTreeLabelProvider extends SimpleTableLabelProvider {

    /**
     * Nothing is cached here, so each icon request reflects the connector's state at that moment.
     */
    private final IConnectionService connectionService;

    public SnapshotTreeLabelProvider(IConnectionService connectionService) {
        this.connectionService = connectionService;
    }

    @Override
    public String getColumnText(Object element, int columnIndex) {

        if (columnIndex == 0) {
            if (element instanceof SnapshotPersistabeConnection) {
                return ((SnapshotPersistabeConnection) element).getName();
            } else if (element instanceof SnapshotPersistabeContainer) {
                return ((SnapshotPersistabeContainer) element).getName();
            }
        }

        // Snapshot rows fill all three columns, while connection and container rows only fill
        // column 0.
        if (element instanceof SnapshotPersistableData) {
            switch (columnIndex) {
            case 0:
                return ((SnapshotPersistableData) element).getName();

            case 1:
                // The stored creation date is a millisecond count, so it is wrapped in a Date
                // before the shared formatter renders it.
                return LocaleDateFormatter.getInstance().formatDateTime(new Date(((SnapshotPersistableData) element).getCreationDate()));

            case 2:
                return ((SnapshotPersistableData) element).getUser();
            default:
                return "";
            }
        }

        // Reached by connection and container rows in columns 1 and up, and by any element of
        // another type.
        return "";
    }

    @Override
    public Image getColumnImage(Object element, int columnIndex) {

        // Icons appear only in the first column; returning null leaves the other cells without an
        // image.
        if (columnIndex == 0) {
            if (element instanceof SnapshotPersistabeConnection) {
                return getConnectionImage(element);
            } else if (element instanceof SnapshotPersistabeContainer) {
                return getContainerImage(element);
            } else if (element instanceof SnapshotPersistableData) {
                return ImageAdapter.TAKE_SNAPSHOTS.getImage();
            }
        }

        return null;
    }

    /**
     * A connection shows as connected only when a live connector for its uuid reports connected
     * status.
     */
    private Image getConnectionImage(Object element) {
        // A stored uuid that is not a valid UUID string makes fromString throw
        // IllegalArgumentException.
        IConnector cn = connectionService.getConnection(UUID.fromString(((SnapshotPersistabeConnection) element).getUuid()));

        if (cn != null && cn.getStatus() == ConnectorStatus.CONNECTED) {
            return ImageAdapter.CONNECTION_CONNECTED.getImage();
        }

        return ImageAdapter.CONNECTION_DISCONNECTED.getImage();
    }

    /**
     * Marks the container as active when its name equals the display name of the connection's
     * current container.
     */
    private Image getContainerImage(Object element) {
        SnapshotPersistabeContainer container = (SnapshotPersistabeContainer) element;
        IConnector cn = connectionService.getConnection(UUID.fromString(container.getConnection().getUuid()));
        boolean active = false;
        // The version stays empty when the connection is not live, and the platform is then
        // resolved without one.
        Version v = Version.create("");
        if (cn != null) {
            IDboContainer currentContainer = ActiveContainerService.getInstance().getCurrentContainer(cn)
                    .orElse(IDboContainer.EMPTY);
            // Matching is by display name, so a stored container named "HR" is marked active only
            // when the current container's display name is exactly "HR".
            active = currentContainer != null && container.getName().equals(DboNameFactory.createDisplayName(currentContainer));
            v = cn.getVersion();
        }

        // The platform comes from the stored database system together with the live version, so
        // the same stored connection may resolve differently depending on whether it is connected.
        IPlatform platform = PlatformProvider.getInstance().getPlatform(container.getConnection().getDatabaseSystem(), v);
        ICompareUI ui = CompareUiRegistry.getInstance().getCompareUI(platform);
        // The compare UI registered for that platform supplies the container image, so containers
        // of different platforms can show different icons.
        return ui.getImageHelper().getImageForContainer(active).getImage();
    }
}
