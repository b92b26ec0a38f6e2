/*
 * Refresher that runs after SQL execution on Redshift connections. It first asks the parent
 * refresher for the container of the executed command. If that finds none, it uses the
 * connection's current active container, or IDboContainer.EMPTY when no container is active.
 */
package com.raldaro.toad.redshift.ui;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.IExecutable;
import com.raldaro.toad.model.IDboContainer;
import com.raldaro.toad.postgre.ui.PgAfterSqlExecutionRefresher;
import com.raldaro.toad.services.ActiveContainerService;

class RedshiftAfterSqlExecutionRefresher extends PgAfterSqlExecutionRefresher {

    private static RedshiftAfterSqlExecutionRefresher instance;

    /**
     * Lazily creates one shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static RedshiftAfterSqlExecutionRefresher getInstance() {
        if (instance == null) {
            instance = new RedshiftAfterSqlExecutionRefresher();
        }
        return instance;
    }

    @Override
    protected IDboContainer getExecutableContainer(IConnector connector, IExecutable command, String containerName) {
        IDboContainer container = super.getExecutableContainer(connector, command, containerName);
        if (container == null) {
            return ActiveContainerService.getInstance().getCurrentContainer(connector).orElse(IDboContainer.EMPTY);
        }
        return container;
    }
}
