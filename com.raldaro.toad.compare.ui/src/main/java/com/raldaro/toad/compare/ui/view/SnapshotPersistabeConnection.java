/*
 * Node for one database connection in the snapshot tree, identified by its UUID string, holding
 * its snapshot containers by name. Containers are created lazily on first lookup and removed by
 * name when they empty. The live connector is looked up from ConnectionService each time it is
 * asked for.
 */
package com.raldaro.toad.compare.ui.view;

import com.raldaro.toad.core.EmptyConnector;
import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.services.ConnectionService;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class SnapshotPersistabeConnection
{
    private String name;
    private final String uuid;
    private final DatabaseSystem databaseSystem;

    /**
     * Keyed by container name; each name maps to at most one container.
     */
    private final Map<String, SnapshotPersistabeContainer> containers = new HashMap<String, SnapshotPersistabeContainer>();

    public SnapshotPersistabeConnection(String name, String uuid, DatabaseSystem databaseSystem)
    {
        this.name = name;
        this.uuid = uuid;
        this.databaseSystem = databaseSystem;
    }

    public String getUuid()
    {
        return uuid;
    }

    public Map<String, SnapshotPersistabeContainer> getContainers()
    {
        // Read-only view backed by the live map, so later container changes show through it.
        return Collections.unmodifiableMap(containers);
    }

    public String getName()
    {
        return name;
    }

    @Override
    public int hashCode()
    {
        // Uses the same three fields that compareFields checks, keeping hashCode consistent with
        // equals; since name is mutable, setName changes the hash.
        return Objects.hash(name, uuid, databaseSystem);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }

        if (o == null)
        {
            return false;
        }

        // Exact class match, so an instance of a subclass never equals an instance of this class.
        if (getClass() != o.getClass())
        {
            return false;
        }

        SnapshotPersistabeConnection other = (SnapshotPersistabeConnection) o;
        return compareFields(other);

    }

    private boolean compareFields(SnapshotPersistabeConnection other)
    {

        // Containers take no part, so two connections with equal name, uuid and database system
        // are equal whatever containers they hold.
        if (!Objects.equals(name, other.getName()))
        {
            return false;
        }

        if (!Objects.equals(uuid, other.getUuid()))
        {
            return false;
        }

        if (!Objects.equals(databaseSystem, other.getDatabaseSystem()))
        {
            return false;
        }

        return true;
    }

    public void removeContainer(String name)
    {
        containers.remove(name);
    }

    /**
     * Get-or-create by name; cn becomes the new container's back-reference, and
     * SnapshotPersistable passes this same connection. An existing container is returned as is and
     * cn is ignored.
     */
    public SnapshotPersistabeContainer getContainer(String name, SnapshotPersistabeConnection cn)
    {
        SnapshotPersistabeContainer container = containers.get(name);

        if (container == null)
        {
            container = new SnapshotPersistabeContainer(name, cn);
            containers.put(name, container);
        }

        return container;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public DatabaseSystem getDatabaseSystem()
    {
        return databaseSystem;
    }

    public IConnector getConnector()
    {
        // UUID.fromString throws IllegalArgumentException when uuid is not in UUID form; when the
        // service knows no such connection, EmptyConnector is returned instead of null.
        IConnector cn = ConnectionService.getInstance().getConnection(UUID.fromString(getUuid()));
        return cn == null ? EmptyConnector.getInstance() : cn;
    }
}
