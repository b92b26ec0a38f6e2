/*
 * Refresher used when a platform has no refresh behaviour of its own after SQL runs. Its two
 * reload hooks do nothing, so indexes and constraints are not reloaded.
 */
package com.raldaro.toad.ui;

import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.model.ILoadable;

import java.util.Collection;

// Default refresher without platform specific reloads
class DefaultAfterSqlExecutionRefresher extends AbstractAfterSqlExecutionRefresher
{
    private static DefaultAfterSqlExecutionRefresher   instance;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    static DefaultAfterSqlExecutionRefresher getInstance()
    {
        if (instance == null)
            instance = new DefaultAfterSqlExecutionRefresher();
        return instance;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void reloadIndexes(IDboContainer parent, Collection<ILoadable> childrenToRefresh)
    {
        // DO NOTHING
    }    

    /**
     * {@inheritDoc}
     */
    @Override
    protected void reloadConstraints(IDboContainer parent, Collection<ILoadable> childrenToRefresh)
    {
        // DO NOTHING
    }    

}
