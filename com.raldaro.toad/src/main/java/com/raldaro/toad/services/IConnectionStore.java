package com.raldaro.toad.services;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.model.DatabaseSystem;
import com.raldaro.toad.services.impl.ConnectorComparator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface IConnectionStore {

    /**
     * It reads the connections from the store.
     *
     * @return the connections
     */
    List<IConnector> restore(IConnectionService cs) throws IOException;

    /**
     * It reads the connections from the given file.
     *
     * @param file - the file to be used for importing connections
     * @return the connections imported from the file
     */
    List<IConnector> restore(File file) throws IOException;

    /**
     * It stores the connections into the store.
     */
    void store(IConnectionService cs) throws IOException, InvocationTargetException;

    /**
     * It stores the connections into the given file.
     *
     * @param cs   - the ConnectionService which contains all stored connections
     * @param file - the file in which we are writing the connection configuration data
     */
    void store(IConnectionService cs, File file) throws IOException, InvocationTargetException;

    /**
     * Decides whether an imported connector is already registered.
     */
    ConnectorComparator getConnectionComparator();

    /**
     * Database systems whose connectors this store accepts when importing without passwords.
     */
    List<DatabaseSystem> getSupportedSystems();
}
