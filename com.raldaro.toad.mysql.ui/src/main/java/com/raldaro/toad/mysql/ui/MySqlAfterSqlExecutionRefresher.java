package com.raldaro.toad.mysql.ui;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.AbstractAfterSqlExecutionRefresher;

import java.util.Collection;

/**
 * MySQL keeps indexes and constraints as collections of the database, so those collections are
 * reloaded when a table or view changes.
 */
public class MySqlAfterSqlExecutionRefresher extends AbstractAfterSqlExecutionRefresher {

    /**
     * The single shared instance. The private constructor keeps it the only one.
     */
    private static final MySqlAfterSqlExecutionRefresher INSTANCE = new MySqlAfterSqlExecutionRefresher();

    public static MySqlAfterSqlExecutionRefresher getInstance() {
        return INSTANCE;
    }

    private MySqlAfterSqlExecutionRefresher() {
    }

    @Override
    protected void reloadIndexes(IDboContainer container, Collection<ILoadable> loadables) {
        // Queues the container's whole index collection for reload, not just the entries of the
        // changed table.
        loadables.add(container.getCollection(ModelType.INDEX));
    }

    @Override
    protected void reloadConstraints(IDboContainer container, Collection<ILoadable> loadables) {
        loadables.add(container.getCollection(ModelType.CONSTRAINT));
    }
}
