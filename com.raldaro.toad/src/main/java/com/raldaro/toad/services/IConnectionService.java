package com.raldaro.toad.services;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.IConnectionCollectionListener;
import com.raldaro.toad.model.Origin;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public interface IConnectionService {

    /**
     * Adds change listener.
     */
    void addListener(IConnectionCollectionListener listener);

    /**
     * Adds the connector under its UUID string.
     */
    void addConnection(IConnector cn);

    /**
     * It filters the connections.
     *
     * @param connections - the connections to be filtered
     * @param clazz       - the requested class
     * @param <T>         - the generic type
     * @return the filtered connections
     */
    <T extends IConnector> List<T> filterConnections(final List<IConnector> connections, Class<T> clazz);

    /**
     * Returns null for a null or unknown UUID.
     */
    IConnector getConnection(UUID uuid);

    /**
     * Returns a connection only of the requested class. Otherwise it is null.
     */
    <T extends IConnector> T getConnection(UUID uuid, Class<T> clazz);

    /**
     * @return the connections.
     */
    List<IConnector> getConnections();

    /**
     * Returns all the connections "instanceof clazz".
     */
    <T extends IConnector> List<T> getConnections(Class<T> clazz);

    /**
     * Matches the origin by identity.
     */
    List<IConnector> getConnections(Origin origin);

    /**
     * Removes change listener.
     */
    void removeListener(IConnectionCollectionListener listener);

    /**
     * Removal does not write the stores by itself; only collection listeners react.
     */
    void removeConnection(IConnector cn);

    /**
     * Starts the connection service.
     */
    void start();

    /**
     * Stops the connection service.
     *
     * @return state of shutdown. If not all connections are closed, then the shutdown fails.
     */
    boolean stop();

    /**
     * @return <code>true</code> if the shutdown of connection service was successful, else <code>false</code>
     */
    boolean isShutdown();

    /**
     * This method tries to restore connection information from the given file.
     *
     * @param file the file, which is used to restore connection information.
     * @throws IOException if an IO error occurs.
     */
    void restore(File file) throws IOException;

    /**
     * Imports connectors from the file with the saved password turned off and cleared.
     */
    void restoreWithoutPassword(File file) throws IOException;
}
