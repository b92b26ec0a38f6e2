package com.raldaro.toad.postgre.ui;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.ui.AbstractAfterSqlExecutionRefresher;

import java.util.Collection;

/**
 * PostgreSQL keeps indexes and constraints as collections of the schema, so those collections are
 * reloaded when a table or view of the schema changes.
 */
public class PgAfterSqlExecutionRefresher extends AbstractAfterSqlExecutionRefresher {

    /**
     * One shared instance; the constructor is protected so that a subclass can change what is
     * reloaded.
     */
    private static final PgAfterSqlExecutionRefresher INSTANCE = new PgAfterSqlExecutionRefresher();

    public static PgAfterSqlExecutionRefresher getInstance() {
        return INSTANCE;
    }

    protected PgAfterSqlExecutionRefresher() {
    }

    @Override
    protected void reloadIndexes(IDboContainer container, Collection<ILoadable> loadables) {
        // The schema's whole index collection is queued for reloading, not only the indexes of the
        // changed table.
        loadables.add(container.getCollection(ModelType.INDEX));
    }

    @Override
    protected void reloadConstraints(IDboContainer container, Collection<ILoadable> loadables) {
        // Likewise, the whole constraint collection of the schema is reloaded.
        loadables.add(container.getCollection(ModelType.CONSTRAINT));
    }
}
